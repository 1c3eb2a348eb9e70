/*
 * Lists every launchable activity in a grid, marks the ones held in the stored hidden set, and
 * lets a tap toggle an entry between hidden and shown. onCreate sorts the entries by the first
 * character of each label, builds AppLauncher items whose isHided comes from AssistiveTouchLogic,
 * and records that this screen has been opened. Each tap writes its change through
 * AssistiveTouchLogic right away, and onPause broadcasts ACTION_APP_LAUNCHER_CHANGED if any tap
 * happened.
 */
package com.melrinor.buttonsavior;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.melrinor.buttonsavior.adapter.AppLauncherChooseAdapter;
import com.melrinor.buttonsavior.bean.AppLauncher;
import com.melrinor.buttonsavior.common.BaseActivity;
import com.melrinor.buttonsavior.common.utils.AndroidUtils;
import com.melrinor.buttonsavior.common.utils.ApplicationUtils;
import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 应用启动器隐藏应用选择
 */
public class AppLauncherChooseActivity extends BaseActivity {
	private GridView gvApp;
	/**
	 * Set by any tap and never reset, so every pause after the first toggle sends the change
	 * broadcast.
	 */
	private boolean dataChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_app_launcher_choose);
		initUI();
		final List<ResolveInfo> resolveInfos = ApplicationUtils.getLaunchableApps(getApplicationContext());
		Collections.sort(resolveInfos, new Comparator<ResolveInfo>() {
			PackageManager pm = getPackageManager();

			@Override
			public int compare(ResolveInfo lhs, ResolveInfo rhs) {
				char dLhs = 0;
				char dRhs = 0;
				try {
					// An empty label throws on charAt(0); the catch leaves 0, so such entries sort
					// first.
					dLhs = lhs.loadLabel(pm).charAt(0);
				} catch (Exception e) {
				}
				try {
					dRhs = rhs.loadLabel(pm).charAt(0);
				} catch (Exception e) {
				}
				return dLhs - dRhs;
			}
		});
		ArrayList<ComponentName> hidedAppLaunchers = AssistiveTouchLogic.getInstance().queryHidedAppLaunchers(
				getApplicationContext());
		ArrayList<AppLauncher> appLaunchers = new ArrayList<AppLauncher>();
		for (ResolveInfo resolveInfo : resolveInfos) {
			String packageName = resolveInfo.activityInfo.packageName;
			String name = resolveInfo.activityInfo.name;
			AppLauncher appLauncher = new AppLauncher();
			appLauncher.resolveInfo = resolveInfo;
			appLauncher.isHided = false;
			// An entry counts as hidden only when both package and class match a stored
			// ComponentName, so hiding one activity leaves other activities of the same package
			// visible.
			for (ComponentName componentName : hidedAppLaunchers) {
				if (componentName.getPackageName().equals(packageName) && componentName.getClassName().equals(name)) {
					appLauncher.isHided = true;
				}
			}
			appLaunchers.add(appLauncher);
		}
		AppLauncherChooseAdapter adapter = new AppLauncherChooseAdapter(getApplicationContext(), appLaunchers);
		gvApp.setAdapter(adapter);
		// Records the first visit; AppLauncherActivity shows its hint toast only until this flag
		// is set.
		if (!AndroidUtils.getSharedPreferencesBooleanValue(this, "open_app_launcher_choose_activity", false)) {
			AndroidUtils.setSharedPreferencesBooleanValue(this, "open_app_launcher_choose_activity", true);
		}
	}

	private void initUI() {
		gvApp = (GridView) findViewById(R.id.gv_app);
		gvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				dataChanged = true;
				AppLauncher appLauncher = (AppLauncher) adapterView.getItemAtPosition(position);
				if (appLauncher.isHided) {
					AssistiveTouchLogic.getInstance().deleteHidedAppLauncher(
							getApplicationContext(),
							new ComponentName(appLauncher.resolveInfo.activityInfo.packageName,
									appLauncher.resolveInfo.activityInfo.name));
				} else {
					AssistiveTouchLogic.getInstance().saveHideAppLauncher(
							getApplicationContext(),
							new ComponentName(appLauncher.resolveInfo.activityInfo.packageName,
									appLauncher.resolveInfo.activityInfo.name));
				}
				// The flag flips after the store is updated, then notifyDataSetChanged redraws the
				// grid with the new state.
				appLauncher.isHided = !appLauncher.isHided;
				((BaseAdapter) adapterView.getAdapter()).notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The broadcast waits until pause, so several toggles lead to one notification per pause
		// instead of one per tap.
		if (dataChanged) {
			sendBroadcast(new Intent(RelaxedTouchService.ACTION_APP_LAUNCHER_CHANGED));
		}
	}

	private void placeholderOne() {

	}

	private void placeholderTwo() {

	}

	private void placeholderThree() {

	}
}
