package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK (not served by any registry): there is no analytics service
 * here, so page and session events are recorded nowhere.
 */
public class MobclickAgent {
	/**
	 * Records nothing, unlike Umeng's agent.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
