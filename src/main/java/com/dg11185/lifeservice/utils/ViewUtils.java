/*
 * Thin wrappers that get a LayoutInflater for a Context and show a short toast from literal text
 * or from a string resource id. Unlike Tools.showToast, these take the context from the caller.
 */
package com.dg11185.lifeservice.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * 视图工具类
 */
public class ViewUtils {

	public static LayoutInflater getInflater(Context context) {
		return LayoutInflater.from(context);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
