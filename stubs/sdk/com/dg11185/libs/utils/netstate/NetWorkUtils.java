package com.dg11185.libs.utils.netstate;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the maker's in-house utility library (not served by any registry): the running
 * application's network state, from its ConnectivityManager.
 */
public class NetWorkUtils {

	public static enum NetType {
		WIFI, MOBILE, NONE
	}

	public static NetType getNetType() {
		ConnectivityManager manager = (ConnectivityManager) ActivityThread.currentApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetType.NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
	}

	public static boolean isNetConnected() {
		return getNetType() != NetType.NONE;
	}
}
