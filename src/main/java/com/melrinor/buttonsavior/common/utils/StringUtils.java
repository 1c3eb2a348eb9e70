package com.melrinor.buttonsavior.common.utils;

/**
 * 字符串工具
 */
public class StringUtils {
	/**
	 * True for null or an empty string; a blank string is not null.
	 */
	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}
}
