/*
 * Pairs an installed application's info with a cache size.
 */
package com.melrinor.buttonsavior.common.bean;

import android.content.pm.ApplicationInfo;

/**
 * APP缓存
 */
public class AppCache {
	public ApplicationInfo applicationInfo;
	public long cacheSize;
}
