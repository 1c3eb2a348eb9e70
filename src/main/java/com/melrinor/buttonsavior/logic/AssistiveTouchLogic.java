/*
 * Stores the assistive-touch settings in the shared "config" preferences, which AndroidUtils also
 * uses, so all keys here share one namespace with its flags. The two on/off switches go through
 * AndroidUtils, while favourites, hidden launchers and gesture actions use the preferences
 * directly. Brightness is read from and written to the system settings instead. Every method reads
 * or writes storage on each call, so the singleton holds no state of its own.
 */
package com.melrinor.buttonsavior.logic;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.melrinor.buttonsavior.bean.MainPanelBean;
import com.melrinor.buttonsavior.common.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 辅助触控设置: the switches, favourites, hidden launcher apps and gesture actions, kept in the
 * "config" preferences, and the system's screen brightness.
 */
public class AssistiveTouchLogic {
	/**
	 * Fixes the size of the favourites list: queryFavors always returns exactly this many entries,
	 * whatever saveFavor has written.
	 */
	private static final int FAVOR_COUNT = 8;

	private static AssistiveTouchLogic instance;

	/**
	 * Lazily creates the single instance under the class lock, so concurrent first calls share one
	 * object.
	 */
	public static synchronized AssistiveTouchLogic getInstance() {
		if (instance == null) {
			instance = new AssistiveTouchLogic();
		}
		return instance;
	}

	private AssistiveTouchLogic() {
	}

	private SharedPreferences getConfig(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/**
	 * Defaults to true, so the touch button is on until it is explicitly turned off.
	 */
	public boolean isAssistantTouchEnable(Context context) {
		return AndroidUtils.getSharedPreferencesBooleanValue(context, "assistant_touch_enable", true);
	}

	public void setAssistantTouchEnable(Context context, boolean enable) {
		AndroidUtils.setSharedPreferencesBooleanValue(context, "assistant_touch_enable", enable);
	}

	public boolean isAutoOpenEnable(Context context) {
		return AndroidUtils.getSharedPreferencesBooleanValue(context, "auto_open_enable", true);
	}

	public void setAutoOpenEnable(Context context, boolean enable) {
		AndroidUtils.setSharedPreferencesBooleanValue(context, "auto_open_enable", enable);
	}

	/**
	 * The index is not range-checked, but queryFavors only reads slots 0 to 7. By the
	 * SharedPreferences contract, a null package name removes the key, which empties the slot.
	 */
	public void saveFavor(Context context, int index, String packageName) {
		getConfig(context).edit().putString("favor_" + index, packageName).commit();
	}

	/**
	 * The 8 favourite slots in order; a slot is null when empty or when its app is gone.
	 */
	public ArrayList<ApplicationInfo> queryFavors(Context context) {
		SharedPreferences config = getConfig(context);
		PackageManager pm = context.getPackageManager();
		ArrayList<ApplicationInfo> favors = new ArrayList<ApplicationInfo>();
		for (int i = 0; i < FAVOR_COUNT; i++) {
			// A null entry is still added, so list positions stay aligned with slot numbers:
			// get(3) is always slot 3.
			ApplicationInfo applicationInfo = null;
			String packageName = config.getString("favor_" + i, null);
			if (packageName != null) {
				try {
					applicationInfo = pm.getApplicationInfo(packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					// If a saved package has been uninstalled, the error is only logged and the
					// slot reads as null.
					e.printStackTrace();
				}
			}
			favors.add(applicationInfo);
		}
		return favors;
	}

	/**
	 * The launcher activities the user hid from the app launcher.
	 */
	public ArrayList<ComponentName> queryHidedAppLaunchers(Context context) {
		ArrayList<ComponentName> componentNames = new ArrayList<ComponentName>();
		// Entries are "package/class" strings written by flattenToString. Set iteration order is
		// unspecified, so the returned list has no fixed order.
		for (String name : getConfig(context).getStringSet("hided_app_launchers", new HashSet<String>())) {
			componentNames.add(ComponentName.unflattenFromString(name));
		}
		return componentNames;
	}

	public void saveHideAppLauncher(Context context, ComponentName componentName) {
		updateHidedAppLaunchers(context, componentName, true);
	}

	public void deleteHidedAppLauncher(Context context, ComponentName componentName) {
		updateHidedAppLaunchers(context, componentName, false);
	}

	private void updateHidedAppLaunchers(Context context, ComponentName componentName, boolean hide) {
		SharedPreferences config = getConfig(context);
		// The stored set must not be changed in place, so a copy is written back.
		Set<String> names = new HashSet<String>(config.getStringSet("hided_app_launchers", new HashSet<String>()));
		if (hide) {
			names.add(componentName.flattenToString());
		} else {
			names.remove(componentName.flattenToString());
		}
		config.edit().putStringSet("hided_app_launchers", names).commit();
	}

	/**
	 * The action of a gesture: 1 single tap, 2 double tap, 3 long press. Unchanged, they open the
	 * touch panel, go home and show the recent tasks.
	 */
	public MainPanelBean getClickAction(Context context, int gesture) {
		// The default applies only while nothing is saved for the gesture. Any other gesture
		// number falls back to TYPE_NONE.
		int defaultType;
		switch (gesture) {
		case 1:
			defaultType = MainPanelBean.TYPE_TOUCH_PANEL;
			break;
		case 2:
			defaultType = MainPanelBean.TYPE_HOME;
			break;
		case 3:
			defaultType = MainPanelBean.TYPE_RECENT_TASKS;
			break;
		default:
			defaultType = MainPanelBean.TYPE_NONE;
			break;
		}
		MainPanelBean bean = new MainPanelBean();
		// A saved value overrides the default. For example, after saveClickAction(context, 2,
		// MainPanelBean.TYPE_BACK), a double tap returns TYPE_BACK instead of TYPE_HOME.
		bean.type = getConfig(context).getInt("click_action_" + gesture, defaultType);
		return bean;
	}

	public void saveClickAction(Context context, int gesture, int type) {
		getConfig(context).edit().putInt("click_action_" + gesture, type).commit();
	}

	/**
	 * The system's screen brightness, 0 to 255.
	 */
	public int getScreenBrightness(Context context) {
		// Returns 255, the top of the range, when the system has no value stored.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	public void setScreenBrightness(Context context, int brightness) {
		// The value is passed through without clamping. Writing system settings needs the
		// WRITE_SETTINGS permission.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
	}
}
