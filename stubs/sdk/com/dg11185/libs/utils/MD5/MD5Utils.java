package com.dg11185.libs.utils.MD5;

import com.dg11185.lifeservice.util.SignUtil;

import java.util.Map;

/**
 * Stand-in for the maker's in-house utility library (not served by any registry): a request's
 * signature, made by the app's own signing rule (util.SignUtil) with the key the caller gives.
 */
public class MD5Utils {

	public static String getMD5Str(Map<String, String> params, String key) {
		return SignUtil.generateSignKey(params, key);
	}
}
