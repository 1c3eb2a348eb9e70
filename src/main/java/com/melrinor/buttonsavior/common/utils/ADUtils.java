package com.melrinor.buttonsavior.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道工具
 */
public class ADUtils {
	/**
	 * The channel meta-data of this app's manifest, under the key BmobLogic reads it by.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return appInfo.metaData.getString("uawdcb_lzwvghcdywspmeavzmtfm");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
