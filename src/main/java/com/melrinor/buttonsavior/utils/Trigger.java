package com.melrinor.buttonsavior.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Throttles a periodic check: the time of its last run is kept in the "config" preferences.
 */
public class Trigger {
	private static SharedPreferences getConfig(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/**
	 * True when the check never ran, or at least interval ms have passed since it last did.
	 */
	public static boolean isTrigger(Context context, String key, long interval, long now) {
		SharedPreferences config = getConfig(context);
		String timeKey = "trigger_" + key;
		return !config.contains(timeKey) || now - config.getLong(timeKey, 0) >= interval;
	}

	public static void updateTrigger(Context context, String key) {
		getConfig(context).edit().putLong("trigger_" + key, System.currentTimeMillis()).commit();
	}
}
