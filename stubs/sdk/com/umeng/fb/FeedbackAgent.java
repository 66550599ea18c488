package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Umeng feedback SDK (not served by any registry): there is no feedback service
 * here, so it says so.
 */
public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/**
	 * Toast only; Umeng opens a feedback screen.
	 */
	public void startFeedbackActivity() {
		Toast.makeText(context, "暂不支持意见反馈", Toast.LENGTH_SHORT).show();
	}
}
