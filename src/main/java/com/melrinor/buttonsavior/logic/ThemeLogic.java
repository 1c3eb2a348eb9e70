package com.melrinor.buttonsavior.logic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinor.buttonsavior.common.bean.App;
import com.melrinor.buttonsavior.common.logic.BmobLogic;

import org.data.BmobException;

import java.util.ArrayList;

/**
 * 主题: drawables and colours looked up by name in the app's own resources, and the touch themes
 * published on the server.
 */
public class ThemeLogic {
	/** The server's app category of touch themes. */
	private static final int CATEGORY_TOUCH_THEME = 1;

	private static ThemeLogic instance;

	public static synchronized ThemeLogic getInstance(Context context) {
		if (instance == null) {
			instance = new ThemeLogic();
		}
		return instance;
	}

	private ThemeLogic() {
	}

	public Drawable getThemeDrawable(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return context.getResources().getDrawable(id);
	}

	@SuppressWarnings("deprecation")
	public static void setBackgroundDrawable(Context context, View view, String name) {
		view.setBackgroundDrawable(getInstance(context).getThemeDrawable(context, name));
	}

	public static void setImageDrawable(Context context, ImageView imageView, String name) {
		imageView.setImageDrawable(getInstance(context).getThemeDrawable(context, name));
	}

	public static void setTextColor(Context context, TextView textView, String name) {
		int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
		textView.setTextColor(context.getResources().getColor(id));
	}

	/**
	 * The first touch theme the server lists (highest weight), or null when it lists none.
	 */
	public App loadNewThemeBean(Context context) throws BmobException {
		ArrayList<App> apps = BmobLogic.getInstance().getApps(CATEGORY_TOUCH_THEME);
		return apps.isEmpty() ? null : apps.get(0);
	}

	/**
	 * The package names of the announced themes, as the receiver saved them; empty at first.
	 */
	public String getLoadedThemeObjectPackageNames(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loaded_theme_package_names", "");
	}

	public void saveLoadedThemePackageNames(Context context, String packageNames) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("loaded_theme_package_names", packageNames).commit();
	}
}
