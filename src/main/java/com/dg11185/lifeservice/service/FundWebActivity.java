/*
 * Hosts AddUtilityAcctFragment as the whole content of the screen.
 */
package com.dg11185.lifeservice.service;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dg11185.lifeservice.block.main.AddUtilityAcctFragment;

/**
 * 公积金查询页：承载AddUtilityAcctFragment
 */
public class FundWebActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AddUtilityAcctFragment()).commit();
        }
    }
}
