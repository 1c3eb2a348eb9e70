package com.melrinor.buttonsavior.bean;

import android.content.pm.ResolveInfo;

/**
 * 启动器中的应用
 */
public class AppLauncher {
	public ResolveInfo resolveInfo;

	public boolean isHided;

	/**
	 * The label in simplified Chinese, as pinyin, in lower case: what the search text is matched
	 * against.
	 */
	public String searchKeyword;
}
