package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Umeng update SDK (not served by any registry): there is no update server here,
 * so a check always finds this version is the latest, and tells the listener so when one is set.
 */
public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void forceUpdate(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(1, null);
		} else {
			Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	/** Only called for status 0, which never comes here. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
