/*
 * Activity that only inflates the fragment_input_email layout; it holds no state and sets no
 * listeners.
 */
package com.dg11185.lifeservice.service;

import android.app.Activity;
import android.os.Bundle;

import com.dg11185.lifeservice.R;

public class EmailListActivity extends Activity {

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.fragment_input_email);
    }
}
