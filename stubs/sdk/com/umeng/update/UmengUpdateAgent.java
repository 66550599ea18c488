package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Umeng update SDK (not served by any registry): there is no update server here,
 * so a check always finds this version is the latest.
 */
public class UmengUpdateAgent {
	public static void forceUpdate(Context context) {
		Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
