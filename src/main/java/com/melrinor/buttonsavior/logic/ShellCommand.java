package com.melrinor.buttonsavior.logic;

import java.io.File;

/**
 * Root shell helpers.
 */
public class ShellCommand {
	private static final String[] SU_DIRS = { "/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/" };

	/**
	 * True when an su binary lies in one of Android's usual places.
	 */
	public static boolean isRootAvailable() {
		for (String dir : SU_DIRS) {
			if (new File(dir + "su").exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The command followed by its argument, e.g. "input keyevent " and "4".
	 */
	public static String buildCommand(String command, String arg) {
		return command + arg;
	}
}
