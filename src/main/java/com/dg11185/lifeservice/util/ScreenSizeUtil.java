/*
 * Captures one activity's display metrics, computed once in the constructor and only read
 * afterwards. These are size in px and dp, density, and the height below the visible window
 * frame's top. Helpers divide the dp width or height to size grid cells, and isTablet reads the
 * screen-size bits of the activity's current configuration.
 */
package com.dg11185.lifeservice.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenSizeUtil {
	private int widthPx;
	private int heightPx;
	private int widthDp;
	private int heightDp;
	private int availableHeightPx;
	private float density;
	private Activity activity;

	private static ScreenSizeUtil instance;

	public static ScreenSizeUtil getInstance() {
		return instance;
	}

	public ScreenSizeUtil(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		density = dm.density;
		widthPx = dm.widthPixels;
		heightPx = dm.heightPixels;
		// Rounds to nearest: 1080 px at density 3.0 gives 360 dp; 721 px at 1.5 is 480.67, plus
		// 0.5 truncates to 481.
		widthDp = (int) (widthPx / density + 0.5f);
		heightDp = (int) (heightPx / density + 0.5f);
		this.activity = activity;
		Rect rect = new Rect();
		// The frame's top is the first row the window can draw in, so subtracting it removes the
		// area above it from heightPx.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// 屏幕高度减去可见区域顶部偏移，得到可用高度
		availableHeightPx = heightPx - rect.top;
	}

	/**
	 * 针对不同单元格的宽度，返回小gird一行可以放置的单元格个数（要根据实际情况考虑单元格之间的间隙width和padding）
	 * 
	 * @param componetWidth
	 *            每个单元格的宽度（单位：dp）
	 * @return
	 */
	public int getColumnsByComponetWidth(int componetWidth) {
		// A width of 0 yields one column instead of dividing by zero; otherwise the quotient is
		// truncated, e.g. 360 dp over 100 dp gives 3 columns.
		return componetWidth == 0 ? 1 : widthDp / componetWidth;
	}

	/**
	 * 针对单元格的指定个数，来返回根据情况设定的单个单元格的长度
	 * 
	 * @param businessNameCount
	 *            该单元格指定的个数
	 * @param isHeightCount
	 *            该指定个数是按长度还是宽度来减
	 * @return
	 */
	public int getComponetNumByCount(int businessNameCount,
			boolean isHeightCount) {
		// businessNameCount must be non-zero, as integer division by 0 throws; a 640 dp height
		// split 5 ways gives 128.
		if (isHeightCount) {
			return heightDp / businessNameCount;
		} else {
			return widthDp / businessNameCount;
		}

	}

	public int getWidthDp() {
		return widthDp;
	}

	public int getHeightDp() {
		return heightDp;
	}

	public int getAvailableHeightPx() {
		return availableHeightPx;
	}

	public float getDensity() {
		return density;
	}

	public int getWidthPx() {
		return widthPx;
	}

	public int getHeightPx() {
		return heightPx;
	}

	public boolean isTablet() {
		// True for both large and extra-large size classes, because the masked value is compared
		// with >=.
		return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
