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

import java.util.ArrayList;

/**
 * Launcher activities to hide or show; a hidden one carries the hide mark.
 */
public class AppLauncherChooseAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AppLauncher> appLaunchers;

	public AppLauncherChooseAdapter(Context context, ArrayList<AppLauncher> appLaunchers) {
		this.context = context;
		this.appLaunchers = appLaunchers;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_app, parent, false);
		}
		AppLauncher appLauncher = appLaunchers.get(position);
		PackageManager pm = context.getPackageManager();
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(appLauncher.resolveInfo.loadIcon(pm));
		((TextView) convertView.findViewById(R.id.tv_label)).setText(appLauncher.resolveInfo.loadLabel(pm));
		ImageView ivMark = (ImageView) convertView.findViewById(R.id.iv_mark);
		ivMark.setImageResource(R.drawable.ic_hide_app);
		ivMark.setVisibility(appLauncher.isHided ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
