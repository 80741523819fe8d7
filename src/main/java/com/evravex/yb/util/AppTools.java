/*
 * Static phone check backed by one precompiled pattern. A null input returns false instead of
 * throwing.
 */
package com.evravex.yb.util;

import java.util.regex.Pattern;

/**
 * 应用工具
 */
public class AppTools {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 验证手机号：1 开头的 11 位数字，第二位 3-9
	 */
	public static boolean checkPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}
}
