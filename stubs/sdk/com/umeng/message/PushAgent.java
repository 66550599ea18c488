package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Umeng push SDK (not served by any registry): there is no push service here; it
 * only keeps whether the user turned push on, as the real agent does.
 */
public class PushAgent {
	private final SharedPreferences preferences;

	private PushAgent(Context context) {
		preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context.getApplicationContext());
	}

	/**
	 * Saves the flag only; Umeng's also registers for push.
	 */
	public void enable() {
		preferences.edit().putBoolean("enabled", true).commit();
	}

	public void disable() {
		preferences.edit().putBoolean("enabled", false).commit();
	}

	public boolean isEnabled() {
		return preferences.getBoolean("enabled", false);
	}
}
