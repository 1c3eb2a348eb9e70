/*
 * Text-only adapter over MainPanelBean entries: each cell is the shared app cell with its icon
 * removed and its label set to the action's name from getActionLabel. CustomActionChooseActivity
 * uses it for its list of action types and TouchPanelWindow for the main panel's slots.
 */
package com.melrinor.buttonsavior.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinor.buttonsavior.R;
import com.melrinor.buttonsavior.bean.MainPanelBean;

import java.util.ArrayList;

/**
 * Panel slots or action types, each shown by the label of its action.
 */
public class MainPanelItemAdapter extends BaseAdapter {
	private ArrayList<MainPanelBean> mainPanelBeans;

	public MainPanelItemAdapter(ArrayList<MainPanelBean> mainPanelBeans) {
		this.mainPanelBeans = mainPanelBeans;
	}

	@Override
	public int getCount() {
		return mainPanelBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself; the click handlers cast it to read its type.
		return mainPanelBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_app, parent, false);
			// The icon is removed only at inflation; every cell here is text, so recycled cells
			// need no reset.
			convertView.findViewById(R.id.iv_icon).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_label)).setText(mainPanelBeans.get(position).getActionLabel(
				parent.getContext()));
		return convertView;
	}
}
