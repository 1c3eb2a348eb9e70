package com.melrinor.buttonsavior.utils;

import com.hankcs.hanlp.HanLP;

/**
 * 拼音工具
 */
public class PinyinToolkit {
	/**
	 * Each Chinese character becomes its pinyin without tone, joined without separator; other
	 * characters stay, so "微信 Web" gives "weixin Web".
	 */
	public static String cn2Pinyin(String text) {
		return HanLP.convertToPinyinString(text, "", false);
	}
}
