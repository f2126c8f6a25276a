package com.pelbevik.butler.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmptyString(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isBlank(String str) {
		return isEmptyString(str);
	}

	public static int length(CharSequence str) {
		return str == null ? 0 : str.length();
	}

	/**
	 * 11位手机号码
	 */
	public static boolean isPhoneNumber(String str) {
		return str != null && PHONE_NUMBER.matcher(str).matches();
	}
}
