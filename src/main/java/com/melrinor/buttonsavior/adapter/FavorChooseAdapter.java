/*
 * Adapter over a list of ApplicationInfo in which a null entry stands for an empty slot. getView
 * inflates the shared app cell and, for null, hides the icon and shows the favor_empty text,
 * otherwise loads the app's icon and label. TouchPanelWindow's favourite grid uses it and handles
 * clicks on empty slots apart from filled ones.
 */
package com.melrinor.buttonsavior.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinor.buttonsavior.R;

import java.util.List;

/**
 * Apps to choose from, or the favourite slots, where a null entry is an empty slot shown with the
 * word "Add".
 */
public class FavorChooseAdapter extends BaseAdapter {
	/**
	 * Held as given; null entries are allowed and mark empty slots.
	 */
	private List<ApplicationInfo> applicationInfos;

	public FavorChooseAdapter(List<ApplicationInfo> applicationInfos) {
		this.applicationInfos = applicationInfos;
	}

	@Override
	public int getCount() {
		return applicationInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return applicationInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, which TouchPanelWindow also passes on as the slot index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_app, parent, false);
		}
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView tvLabel = (TextView) convertView.findViewById(R.id.tv_label);
		ApplicationInfo applicationInfo = applicationInfos.get(position);
		if (applicationInfo == null) {
			// INVISIBLE rather than GONE keeps the icon's space, so empty and filled cells line
			// up.
			ivIcon.setVisibility(View.INVISIBLE);
			tvLabel.setText(R.string.favor_empty);
		} else {
			PackageManager pm = context.getPackageManager();
			// A recycled cell may come from an empty slot with its icon hidden, so visibility is
			// set back each time.
			ivIcon.setVisibility(View.VISIBLE);
			ivIcon.setImageDrawable(applicationInfo.loadIcon(pm));
			tvLabel.setText(applicationInfo.loadLabel(pm));
		}
		return convertView;
	}
}
