package com.dg11185.lifeservice.utils;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * 视图工具类
 */
public class ViewUtils {

	public static LayoutInflater getInflater(Context context) {
		return LayoutInflater.from(context);
	}
}
