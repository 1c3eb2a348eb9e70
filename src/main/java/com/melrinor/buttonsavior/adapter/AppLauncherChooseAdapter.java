package com.melrinor.buttonsavior.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrinor.buttonsavior.R;
import com.melrinor.buttonsavior.bean.AppLauncher;

import java.util.ArrayList;

/**
 * Launcher activities to hide or show, drawn as in the app launcher; a hidden one carries the hide
 * mark.
 */
public class AppLauncherChooseAdapter extends AppLauncherAdapter {
	public AppLauncherChooseAdapter(Context context, ArrayList<AppLauncher> appLaunchers) {
		super(context, appLaunchers);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ImageView ivMark = (ImageView) view.findViewById(R.id.iv_mark);
		ivMark.setImageResource(R.drawable.ic_hide_app);
		ivMark.setVisibility(((AppLauncher) getItem(position)).isHided ? View.VISIBLE : View.GONE);
		return view;
	}
}
