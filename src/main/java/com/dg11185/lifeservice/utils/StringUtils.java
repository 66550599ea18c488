/*
 * String helpers for the utils package. The blank, email and password checks return whatever
 * util.StringUtils returns, so both classes always agree. Two helpers exist only here: an
 * eleven-digit mobile number test and a per-character conversion of Chinese text to pinyin through
 * pinyin4j.
 */
package com.dg11185.lifeservice.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 字符串工具类。空串、邮箱与密码的校验沿用本程序的 util.StringUtils。
 */
public class StringUtils {

	public static boolean isStrNull(String str) {
		return com.dg11185.lifeservice.util.StringUtils.isStrNull(str);
	}

	public static boolean isEmailValid(String email) {
		return com.dg11185.lifeservice.util.StringUtils.isEmailValid(email);
	}

	/**
	 * 检查密码，合格返回"OK"，否则返回提示文字
	 */
	public static String checkPasswdStr(String passwd) {
		return com.dg11185.lifeservice.util.StringUtils.checkPasswdStr(passwd);
	}

	/**
	 * 手机号码：1开头的11位数字
	 */
	public static boolean isMobileNumValid(String mobile) {
		// The input is trimmed first, so surrounding spaces are allowed; "12345678901" passes, a
		// ten-digit number fails, and so does any number not starting with 1.
		return mobile != null && mobile.trim().matches("1\\d{10}");
	}

	/**
	 * 汉字转成不带声调的小写拼音，其他字符原样保留；null返回null
	 */
	public static String string2Pinyin(String str) {
		if (str == null) {
			return null;
		}
		// Lowercase and toneless output give plain letters such as "zhong" rather than tone-marked
		// or numbered readings.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] pinyins = null;
			try {
				// pinyin4j returns null for characters that are not Chinese; for a character with
				// several readings it returns all of them, and only the first is kept.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// If the format is refused, the exception is only logged, pinyins stays null and
				// the character is appended unchanged.
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
