/*
 * Groups a running process record with its application's info and a used-memory figure.
 */
package com.melrinor.buttonsavior.common.bean;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;

/**
 * 类功能说明 进程信息
 */
public class ProcessInfo {
	public ApplicationInfo applicationInfo;

	public ActivityManager.RunningAppProcessInfo runningAppProcessInfo;

	public int usedMemory;
}
