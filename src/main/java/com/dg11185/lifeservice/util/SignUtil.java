/*
 * Builds request signatures from a parameter map, either with the built-in key or with one
 * supplied by the caller. Parameter names are sorted so the same map always yields the same text
 * and hash.
 */
package com.dg11185.lifeservice.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 接口签名：必传参数按参数名升序拼成 key=value&...&key=签名密钥，取MD5（大写十六进制）
 */
public class SignUtil {
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";

	public static String generateSignKey(Map<String, String> paraArray) {
		return generateSignKey(paraArray, SIGN_KEY);
	}

	/** The same rule with another server's key (the other versions' requests sign through MD5Utils). */
	public static String generateSignKey(Map<String, String> paraArray, String signKey) {
		List<String> keys = new ArrayList<String>(paraArray.keySet());
		// Natural String order is case-sensitive, so uppercase names sort before lowercase ones;
		// for example {b=2, a=1} becomes a=1&b=2&key= followed by the key before hashing.
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			// A null value is written as the text null; an empty map leaves only the key part.
			sb.append(key).append('=').append(paraArray.get(key)).append('&');
		}
		sb.append("key=").append(signKey);
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest(sb.toString().getBytes("UTF-8"))) {
				// Each of the 16 digest bytes becomes two uppercase hex digits, which gives a
				// 32-character result.
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// A failure in the digest lookup or the encoding is rethrown as an unchecked
			// exception.
			throw new RuntimeException(e);
		}
	}
}
