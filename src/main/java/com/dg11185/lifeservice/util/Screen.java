/*
 * Provides a process-wide singleton that reports display size, density and status bar height, and
 * converts between dp and px. Values are cached in static fields; a cached 0 counts as not yet
 * read, so each getter then calls getScreenParams. The conversions go through getDenisty, so they
 * also trigger that lazy load.
 */
package com.dg11185.lifeservice.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Screen {
	private static int mScreenWidth;
	private static int mScreenHeight;
	private static int mDensityDpi;
	private static float mDensity;
	private Context mContext;
	private static Screen mScreen;
	private static int mStatusBarHeight;

	private Screen(Context context) {
		mContext = context;
	}

	/**
	 * Only the first context's application context is kept; later calls ignore their argument, so
	 * an Activity passed here is not kept alive.
	 */
	public static Screen getInstance(Context context) {
		if (mScreen == null) {
			mScreen = new Screen(context.getApplicationContext());
		}
		return mScreen;
	}

	/**
	 * Refills all four cached values at once from the application context's metrics, so any getter
	 * that finds its 0 refreshes the others too.
	 */
	private void getScreenParams() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getResources().getDisplayMetrics();

		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mDensityDpi = dm.densityDpi;
		mDensity = dm.density;
	}

	/**
	 * 获取屏幕宽度，单位：px
	 */
	public int getScreenWidth() {
		if (mScreenWidth == 0) {
			getScreenParams();
		}
		return mScreenWidth;
	}

	/**
	 * 获取屏幕高度，单位：px
	 */
	public int getScreenHeight() {
		if (mScreenHeight == 0) {
			getScreenParams();
		}
		return mScreenHeight;
	}

	/**
	 * 获取屏幕分辨率，即每英寸屏幕点数dpi
	 */
	public int getDenistyDpi() {
		if (mDensityDpi == 0) {
			getScreenParams();
		}
		return mDensityDpi;
	}

	/**
	 * 获取屏幕密度（缩放系数）：0.75 , 1.0 , 1.5
	 */
	public float getDenisty() {
		if (mDensity == 0) {
			getScreenParams();
		}
		return mDensity;
	}

	/**
	 * @category 获取状态栏高度
	 * */
	public int getStatusBarHeight() {
		// On any reflection or lookup failure the exception is printed and 0 is returned; since 0
		// means not yet read, the next call tries again.
		if (mStatusBarHeight == 0) {
			try {
				// Reads the framework's internal dimen resource id by reflection, then resolves it
				// to pixels through this app's resources.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				int x = Integer
						.parseInt(c.getField("status_bar_height").get(obj)
								.toString());
				mStatusBarHeight = mContext.getResources()
						.getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mStatusBarHeight;
	}

	/**
	 * @category dp 转 px
	 * */
	public int dpToPx(int dp) {
		// Truncates toward zero: 10 dp at density 1.5 gives 15 px, 3 dp at 1.5 gives 4 (4.5 cut).
		return (int) (dp * getDenisty());
	}

	/**
	 * @category px 转 dp
	 * */
	public int pxToDp(int px) {
		// Also truncates: 25 px at density 1.5 is 16.67, returned as 16.
		return (int) (px / getDenisty());
	}
}
