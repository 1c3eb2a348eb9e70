package com.melrinor.buttonsavior.bean;

import android.content.Context;

import com.melrinor.buttonsavior.R;

import java.io.Serializable;

/**
 * 面板项: one slot of a panel, or the action of a gesture, with its action type.
 */
public class MainPanelBean implements Serializable {
	/**
	 * Action types, 0 to 12, in the order of the R.array.action_labels entries.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_TOUCH_PANEL = 1;
	public static final int TYPE_HOME = 2;
	public static final int TYPE_BACK = 3;
	public static final int TYPE_RECENT_TASKS = 4;
	public static final int TYPE_LOCK_SCREEN = 5;
	public static final int TYPE_FAVOR = 6;
	public static final int TYPE_APP_LAUNCHER = 7;
	public static final int TYPE_SCREENSHOT = 8;
	public static final int TYPE_BRIGHTNESS = 9;
	public static final int TYPE_SCREEN_LIGHT = 10;
	public static final int TYPE_TIME_APP = 11;
	public static final int TYPE_SETTINGS = 12;

	public int type;

	/** Slot in its panel. */
	public int index;

	public String getActionLabel(Context context) {
		return context.getResources().getStringArray(R.array.action_labels)[type];
	}
}
