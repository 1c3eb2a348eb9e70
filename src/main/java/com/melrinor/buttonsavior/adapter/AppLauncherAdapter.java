/*
 * Grid adapter over AppLauncher entries, drawing each as an icon and label from its ResolveInfo.
 * It holds the list it is given, and setAppLaunchers swaps that list and redraws. A cell is
 * inflated once with the themed label colour, then rebound on every call. AppLauncherChooseAdapter
 * builds on it and adds the hide mark.
 */
package com.melrinor.buttonsavior.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinor.buttonsavior.R;
import com.melrinor.buttonsavior.bean.AppLauncher;
import com.melrinor.buttonsavior.logic.ThemeLogic;

import java.util.List;

/**
 * The app launcher's grid: icon and themed label of each launcher activity.
 */
public class AppLauncherAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held as given, not copied, so the list must not change without notifyDataSetChanged.
	 */
	private List<AppLauncher> appLaunchers;

	public AppLauncherAdapter(Context context, List<AppLauncher> appLaunchers) {
		this.context = context;
		this.appLaunchers = appLaunchers;
	}

	/**
	 * Replaces the whole list and redraws the grid at once.
	 */
	public void setAppLaunchers(List<AppLauncher> appLaunchers) {
		this.appLaunchers = appLaunchers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return appLaunchers.size();
	}

	@Override
	public Object getItem(int position) {
		return appLaunchers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, since entries have no stable id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_app, parent, false);
			// The theme colour is set only when a cell is inflated; recycled cells keep it.
			ThemeLogic.setTextColor(context, (TextView) convertView.findViewById(R.id.tv_label), "color_icon_text");
		}
		AppLauncher appLauncher = appLaunchers.get(position);
		// Icon and label are loaded from PackageManager on each bind, so they follow the entry now
		// at this position.
		PackageManager pm = context.getPackageManager();
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(appLauncher.resolveInfo.loadIcon(pm));
		((TextView) convertView.findViewById(R.id.tv_label)).setText(appLauncher.resolveInfo.loadLabel(pm));
		return convertView;
	}
}
