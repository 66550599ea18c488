/*
 * Supplies screen size, density and status-bar height from one shared instance bound to the
 * application context. Each value is read on first request and cached in a static field, with zero
 * meaning not yet read, so a value that really is zero is read again on every call. The dp and px
 * conversions both go through the cached density.
 */
package com.dg11185.lifeservice.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class Screen {
	private static Screen mScreen;
	private static int mScreenWidth;
	private static int mScreenHeight;
	private static int mDensityDpi;
	private static float mDensity;
	
	private static int mStatusBarHeight;
	
	private Context mContext;
	
	private Screen(Context context) {
		mContext = context;
	}
	
	/**
	 * The first context's application context is kept for the life of the process. Later contexts are ignored.
	 */
	public static Screen getInstance(Context context) {
		if(mScreen == null) {
			mScreen = new Screen(context.getApplicationContext());
		}
		
		return mScreen;
	}
	
	private void getScreenParams() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mDensityDpi = dm.densityDpi;
		mDensity = dm.density;
	}
	
	public int getScreenWidth() {
		if(mScreenWidth == 0) {
			getScreenParams();
		}
		
		return mScreenWidth; 
	}
	
	public int getScreenHeight() {
		if(mScreenHeight == 0) {
			getScreenParams();
		}
		
		return mScreenHeight;
	}
	
	public int getDenistyDpi() {
		if(mDensityDpi == 0) {
			getScreenParams();
		}
		
		return mDensityDpi;
	}
	
	public float getDenisty() {
		if(mDensity == 0f) {
			getScreenParams();
		}
		
		return mDensity;
	}
	
	/**
	 * Looks up the status-bar dimension id by reflection. If any step throws, the error is printed
	 * and 0 is returned, and the lookup runs again on the next call.
	 */
	public int getStatusBarHeight() {
		if(mStatusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");  
				Object obj = c.newInstance();  
				Field field = c.getField("status_bar_height");  
				int x = Integer.parseInt(field.get(obj).toString());  
				mStatusBarHeight = mContext.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return mStatusBarHeight;
	}
	
	public int dpToPx(int dp) {
		// The cast truncates toward zero: at density 1.5, 3 dp is 4.5 and returns 4 px.
		return (int) (dp * getDenisty());
	}
	
	public int pxToDp(int px) {
		return (int) (px / getDenisty());
	}
}
