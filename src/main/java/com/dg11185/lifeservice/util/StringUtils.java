/*
 * Static checks for form input: whether a string counts as blank, whether it looks like an email
 * address, and whether a password has a usable length, with the password check returning either
 * "OK" or the message to show.
 */
package com.dg11185.lifeservice.util;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * null、空白或"null"都算空
	 */
	public static boolean isStrNull(String str) {
		return str == null || str.trim().length() == 0 || str.equals("null");
	}

	public static boolean isEmailValid(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * 检查密码，合格返回"OK"，否则返回提示文字
	 */
	public static String checkPasswdStr(String passwd) {
		if (isStrNull(passwd)) {
			return "密码不能为空";
		}
		// The length is taken untrimmed, so spaces count: " 12345" is six characters and passes,
		// while a 17-character password fails.
		if (passwd.length() < 6 || passwd.length() > 16) {
			return "密码长度应为6-16位";
		}
		return "OK";
	}
}
