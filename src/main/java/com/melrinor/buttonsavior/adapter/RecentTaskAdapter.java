/*
 * Adapter over recent tasks: getView resolves each task's base intent through PackageManager for
 * the icon and label it shows. The edit flag shows or hides a delete mark on every cell, and
 * setEditMode redraws. A click on the mark reports the cell's position to the listener; the
 * adapter removes nothing itself, and getList hands out the list it holds so the caller can change
 * it.
 */
package com.melrinor.buttonsavior.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinor.buttonsavior.R;
import com.melrinor.buttonsavior.logic.ThemeLogic;

import java.util.ArrayList;

/**
 * Recent tasks, each shown by the icon and label of the activity its base intent resolves to. In
 * edit mode every item shows a delete button.
 */
public class RecentTaskAdapter extends BaseAdapter {
	/**
	 * Held as given; getList returns this same list object.
	 */
	private ArrayList<ActivityManager.RecentTaskInfo> recentTaskInfos;
	private boolean editMode = false;
	private OnDeleteButtonClickListener onDeleteButtonClickListener;

	public RecentTaskAdapter(ArrayList<ActivityManager.RecentTaskInfo> recentTaskInfos) {
		this.recentTaskInfos = recentTaskInfos;
	}

	/**
	 * Changes made through this list show once notifyDataSetChanged is called.
	 */
	public ArrayList<ActivityManager.RecentTaskInfo> getList() {
		return recentTaskInfos;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Redraws so every visible cell shows or hides its delete mark at once.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public void setOnDeleteButtonClickListener(OnDeleteButtonClickListener onDeleteButtonClickListener) {
		this.onDeleteButtonClickListener = onDeleteButtonClickListener;
	}

	@Override
	public int getCount() {
		return recentTaskInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return recentTaskInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_app, parent, false);
			ThemeLogic.setTextColor(context, (TextView) convertView.findViewById(R.id.tv_label), "color_icon_text");
		}
		PackageManager pm = context.getPackageManager();
		// The task's base intent is resolved with no flags to find the activity whose icon and
		// label stand for the task.
		ResolveInfo resolveInfo = pm.resolveActivity(recentTaskInfos.get(position).baseIntent, 0);
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(resolveInfo.loadIcon(pm));
		((TextView) convertView.findViewById(R.id.tv_label)).setText(resolveInfo.loadLabel(pm));
		ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_mark);
		// The iv_mark view of the shared cell serves here as the delete button.
		ivDelete.setImageResource(R.drawable.ic_delete);
		ivDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// A new listener is set on each bind, because a recycled cell would otherwise report the
		// position it had before.
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no listener set, clicks on the mark do nothing.
				if (onDeleteButtonClickListener != null) {
					onDeleteButtonClickListener.onDeleteButtonClicked(view, position);
				}
			}
		});
		return convertView;
	}

	/**
	 * 删除按钮点击监听
	 */
	public interface OnDeleteButtonClickListener {
		/**
		 * The view is the delete mark that was clicked, and position is its cell in the list.
		 */
		public void onDeleteButtonClicked(View view, int position);
	}
}
