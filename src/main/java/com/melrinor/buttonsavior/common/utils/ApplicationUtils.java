package com.melrinor.buttonsavior.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用工具
 */
public class ApplicationUtils {
	/**
	 * Every activity that answers MAIN/LAUNCHER, in a list the caller may sort.
	 */
	public static List<ResolveInfo> getLaunchableApps(Context context) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		return new ArrayList<ResolveInfo>(context.getPackageManager().queryIntentActivities(mainIntent, 0));
	}

	/**
	 * Opens the system's details screen of the package.
	 */
	public static Intent getApplicationSettingIntent(String packageName) {
		return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
	}
}
