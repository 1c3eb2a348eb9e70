/*
 * Writes info-level log lines under one fixed tag for the whole app.
 */
package com.melrinor.buttonsavior.common.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
	private static final String TAG = "ButtonSavior";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
