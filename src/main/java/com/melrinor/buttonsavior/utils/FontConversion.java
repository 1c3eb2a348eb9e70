package com.melrinor.buttonsavior.utils;

import com.hankcs.hanlp.HanLP;

/**
 * 繁简转换
 */
public class FontConversion {
	/**
	 * Traditional Chinese to simplified; other characters stay.
	 */
	public static String complToSimple(String text) {
		return HanLP.convertToSimplifiedChinese(text);
	}
}
