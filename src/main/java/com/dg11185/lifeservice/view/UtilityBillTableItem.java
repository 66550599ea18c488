/*
 * A TextView preset as a bill table cell. Every constructor calls init, which centers the text,
 * sets fixed padding, gray color and a 12 dp size.
 */
package com.dg11185.lifeservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dg11185.lifeservice.R;

public class UtilityBillTableItem extends TextView {
	/**
	 * Passed to setPadding, which takes raw pixels, so this padding does not scale with screen
	 * density.
	 */
	private static final int P_LEFT = 5, P_TOP = 7, P_RIGHT = 5, P_BOTTOM = 7;

	public UtilityBillTableItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public UtilityBillTableItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UtilityBillTableItem(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setGravity(Gravity.CENTER);
		setPadding(P_LEFT, P_TOP, P_RIGHT, P_BOTTOM);
		setTextColor(getResources().getColor(R.color.gray));
		// DIP units make the text scale with density, unlike the padding.
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
	}
}
