/*
 * Lists installed apps that have a launcher entry in a grid and stores the one the user taps,
 * either as a favorite slot or as the time-app package. onCreate shows a progress view while a
 * background thread queries the package manager, then on the UI thread swaps the progress view for
 * the grid with a FavorChooseAdapter. The caller picks the outcome through the "request" extra,
 * and for favorites through the "index" extra; a tap with any other request value does nothing.
 */
package com.melrinor.buttonsavior;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.melrinor.buttonsavior.adapter.FavorChooseAdapter;
import com.melrinor.buttonsavior.common.BaseActivity;
import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 可启动Activity应用选择
 */
public class AppChooseActivity extends BaseActivity {
	/**
	 * Values read back from the "request" extra: REQUEST_FAVOR_CHOOSE saves into a favor slot,
	 * REQUEST_TIME_APP_CHOOSE into the "config" preferences.
	 */
	public static final int REQUEST_FAVOR_CHOOSE = 1001;
	public static final int REQUEST_TIME_APP_CHOOSE = 1002;
	private GridView gvApp;

	/**
	 * Opens this screen to choose the app that the time-app action launches.
	 */
	public static Intent getTimeAppChooseIntent(Context context) {
		Intent intent = new Intent(context, AppChooseActivity.class);
		// The "title" extra is shown in tv_title by initUI; no "index" extra is set because the
		// time-app branch never reads it.
		intent.putExtra("request", REQUEST_TIME_APP_CHOOSE);
		intent.putExtra("title", context.getString(R.string.title_choose_time_app));
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_app_choose);
		initUI();
		new Thread() {
			public void run() {
				// The package manager query runs off the UI thread; only the view changes go
				// through runOnUiThread, since views may be touched only from the main thread.
				final List<ApplicationInfo> applicationInfos = getInstalledLaunchableApps(getApplicationContext());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.progress).setVisibility(View.GONE);
						gvApp.setVisibility(View.VISIBLE);
						gvApp.setAdapter(new FavorChooseAdapter(applicationInfos));
					}
				});
			}

			private void idle() {

			}

			private void noOp() {

			}

			private void doNothing() {

			}
		}.start();
	}

	private void initUI() {
		gvApp = (GridView) findViewById(R.id.gv_app);
		gvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// A missing extra yields -1, which matches neither branch, so the tap is ignored
				// and the screen stays open.
				int request = getIntent().getIntExtra("request", -1);
				if (request == REQUEST_FAVOR_CHOOSE) {
					ApplicationInfo applicationInfo = (ApplicationInfo) adapterView.getItemAtPosition(position);
					// The favor slot defaults to 0 when the caller passes no index.
					int index = getIntent().getIntExtra("index", 0);
					AssistiveTouchLogic.getInstance().saveFavor(getApplicationContext(), index,
							applicationInfo.packageName);
					finish();
					// Broadcasts ACTION_OPEN_TOUCH with the favor panel id as "panel_id", so a
					// receiver can return to the favor panel after this screen closes.
					Intent intent = new Intent(RelaxedTouchService.ACTION_OPEN_TOUCH);
					intent.putExtra("panel_id", R.id.lay_favor);
					sendBroadcast(intent);
				} else if (request == REQUEST_TIME_APP_CHOOSE) {
					ApplicationInfo applicationInfo = (ApplicationInfo) adapterView.getItemAtPosition(position);
					SharedPreferences.Editor editor = getSharedPreferences("config", Context.MODE_PRIVATE).edit();
					// commit() writes synchronously before finish(), so the choice is already
					// stored when the previous screen resumes.
					editor.putString("time_app_package_name", applicationInfo.packageName).commit();
					finish();
				}

			}
		});
		String title = getIntent().getStringExtra("title");
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(title);
	}

	private void placeholderOne() {

	}

	private void placeholderTwo() {

	}

	private void placeholderThree() {

	}

	/**
	 * Collects one ApplicationInfo per package that has at least one launcher activity, then sorts
	 * the list by the first character of each label.
	 */
	public List<ApplicationInfo> getInstalledLaunchableApps(Context context) {
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		final PackageManager packageManager = context.getPackageManager();
		final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);
		final List<ApplicationInfo> appInfos = new ArrayList<ApplicationInfo>();
		for (int i = 0, size = resolveInfos.size(); i < size; i++) {
			final ResolveInfo resolveInfo = resolveInfos.get(i);
			final String packageName = resolveInfo.activityInfo.packageName;
			// A package with several launcher activities is added only once, checked by scanning
			// the entries collected so far.
			boolean isExisted = false;
			for (ApplicationInfo applicationInfo : appInfos) {
				if (applicationInfo.packageName.equals(packageName)) {
					isExisted = true;
					break;
				}
			}
			if (!isExisted) {
				try {
					ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
					appInfos.add(applicationInfo);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Only the first character is compared, so "Maps" and "Mail" compare equal and keep their
		// query order, because Collections.sort is stable.
		Collections.sort(appInfos, new Comparator<ApplicationInfo>() {
			@Override
			public int compare(ApplicationInfo lhs, ApplicationInfo rhs) {
				PackageManager packageManager = getPackageManager();
				String lLabel = lhs.loadLabel(packageManager).toString();
				String rLabel = rhs.loadLabel(packageManager).toString();
				// An empty label leaves 0, which sorts before any real character.
				char lChar = 0;
				char rChar = 0;
				if (lLabel.length() > 0) {
					lChar = lLabel.charAt(0);
				}
				if (rLabel.length() > 0) {
					rChar = rLabel.charAt(0);
				}
				// Both chars lie in 0..65535, so the int difference cannot overflow; for example
				// 'B' - 'A' = 1 places B after A.
				return lChar - rChar;
			}
		});
		return appInfos;
	}
}
