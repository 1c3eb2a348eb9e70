/*
 * Keeps the action type of each of the 9 slots per panel in the "config" preferences, under one
 * key per panel and slot. An unsaved slot falls back to its position's default type.
 */
package com.melrinor.buttonsavior.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrinor.buttonsavior.bean.MainPanelBean;

import java.util.ArrayList;

/**
 * 主面板: the 9 slots of a panel and their action types, kept in the "config" preferences.
 */
public class MainPanelLogic {
	/**
	 * Array position is the slot index, and the array's length fixes the slot count at 9.
	 */
	private static final int[] DEFAULT_TYPES = { MainPanelBean.TYPE_HOME, MainPanelBean.TYPE_BACK,
			MainPanelBean.TYPE_RECENT_TASKS, MainPanelBean.TYPE_LOCK_SCREEN, MainPanelBean.TYPE_FAVOR,
			MainPanelBean.TYPE_APP_LAUNCHER, MainPanelBean.TYPE_BRIGHTNESS, MainPanelBean.TYPE_SCREEN_LIGHT,
			MainPanelBean.TYPE_SETTINGS };

	private static MainPanelLogic instance;

	public static synchronized MainPanelLogic getInstance() {
		if (instance == null) {
			instance = new MainPanelLogic();
		}
		return instance;
	}

	private MainPanelLogic() {
	}

	private SharedPreferences getConfig(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public ArrayList<MainPanelBean> getMainPanelBeans(Context context, int panel) {
		SharedPreferences config = getConfig(context);
		ArrayList<MainPanelBean> beans = new ArrayList<MainPanelBean>();
		for (int i = 0; i < DEFAULT_TYPES.length; i++) {
			MainPanelBean bean = new MainPanelBean();
			bean.index = i;
			// For panel 0, slot 4, the key is "main_panel_0_4", with TYPE_FAVOR as the default.
			bean.type = config.getInt("main_panel_" + panel + "_" + i, DEFAULT_TYPES[i]);
			beans.add(bean);
		}
		return beans;
	}

	public void saveMainPanelBean(Context context, int panel, MainPanelBean bean) {
		// bean.index chooses the key. Indexes outside 0 to 8 are still saved but never read back.
		getConfig(context).edit().putInt("main_panel_" + panel + "_" + bean.index, bean.type).commit();
	}
}
