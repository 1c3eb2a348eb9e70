package com.melrinor.buttonsavior.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Android 工具: flags in the private "config" preferences and the network state.
 */
public class AndroidUtils {
	private static SharedPreferences getConfig(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static boolean getSharedPreferencesBooleanValue(Context context, String key, boolean defValue) {
		return getConfig(context).getBoolean(key, defValue);
	}

	public static void setSharedPreferencesBooleanValue(Context context, String key, boolean value) {
		getConfig(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * True when an active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * True on the first call for this key only; the call itself marks the key as seen.
	 */
	public static boolean isFirst(String key, Context context) {
		String prefKey = "is_first_" + key;
		boolean first = getSharedPreferencesBooleanValue(context, prefKey, true);
		if (first) {
			setSharedPreferencesBooleanValue(context, prefKey, false);
		}
		return first;
	}
}
