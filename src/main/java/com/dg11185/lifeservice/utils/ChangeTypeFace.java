/*
 * Applies the custom.ttf font from the activity's assets to a single text view.
 */
package com.dg11185.lifeservice.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

public class ChangeTypeFace {  
	
	public static void change(TextView tv, Activity act) {
		Typeface fonts = Typeface.createFromAsset(act.getAssets(),"custom.ttf");
		tv.setTypeface(fonts);
	}
}
