/*
 * Shows the launcher entries collected by RelaxedTouchService in a searchable grid and starts the
 * one tapped. On start, a background thread waits until the service reports its app list loaded,
 * then on the UI thread hands a copy of that list to an AppLauncherAdapter. Typing filters the
 * grid by keyword prefix. A tap launches the activity and a long press opens that app's settings
 * screen; when the start succeeds, either action finishes this screen with RESULT_OK. The options
 * menu opens AppLauncherChooseActivity and marks the list to be reloaded when this screen starts
 * again.
 */
package com.melrinor.buttonsavior;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.melrinor.buttonsavior.adapter.AppLauncherAdapter;
import com.melrinor.buttonsavior.bean.AppLauncher;
import com.melrinor.buttonsavior.common.BaseActivity;
import com.melrinor.buttonsavior.common.utils.AndroidUtils;
import com.melrinor.buttonsavior.common.utils.ApplicationUtils;
import com.melrinor.buttonsavior.common.utils.StringUtils;
import com.melrinor.buttonsavior.logic.ThemeLogic;
import com.melrinor.buttonsavior.utils.FontConversion;
import com.melrinor.buttonsavior.utils.PinyinToolkit;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用启动器Activity
 */
public class AppLauncherActivity extends BaseActivity {
	private GridView gvApp;
	private EditText etSearchApp;
	/**
	 * True until the list has been loaded once; onStart reloads only while it is true, so coming
	 * back from another screen keeps the current grid unless the menu action set it again.
	 */
	private boolean onStartLoadAppLauncher = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_app_launcher);
		initUI();
		if (!AndroidUtils.getSharedPreferencesBooleanValue(this, "open_app_launcher_choose_activity", false)) {
			Toast.makeText(this, R.string.tips_open_app_launcher_choose, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (onStartLoadAppLauncher) {
			// Cleared before loading begins, so another onStart during the same load does not
			// start a second thread.
			onStartLoadAppLauncher = false;
			findViewById(R.id.progress).setVisibility(View.VISIBLE);
			gvApp.setVisibility(View.INVISIBLE);
			new Thread() {
				public void run() {
					// Polls every 30 ms and leaves the loop only once the service flag turns true;
					// an interrupt is logged and the wait continues.
					while (!RelaxedTouchService.isLoadedApps) {
						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							findViewById(R.id.progress).setVisibility(View.GONE);
							gvApp.setVisibility(View.VISIBLE);
							// The adapter gets its own list instead of the shared service list.
							List<AppLauncher> appLaunchers = new ArrayList<AppLauncher>();
							appLaunchers.addAll(RelaxedTouchService.appLaunchers);
							gvApp.setAdapter(new AppLauncherAdapter(AppLauncherActivity.this, appLaunchers));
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
	}

	private void initUI() {
		gvApp = (GridView) findViewById(R.id.gv_app);
		etSearchApp = (EditText) findViewById(R.id.et_search_app);
		etSearchApp.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typed text goes from traditional to simplified Chinese, then to pinyin, then to
				// lower case. It is then matched as a prefix of each searchKeyword.
				String keyword = FontConversion.complToSimple(s.toString().trim());
				keyword = PinyinToolkit.cn2Pinyin(keyword);
				keyword = keyword.toLowerCase();
				// A blank query after conversion restores the full service list; any other text
				// keeps only entries whose searchKeyword begins with it, so "ca" keeps an entry
				// whose keyword is "camera".
				if (!StringUtils.isNull(keyword)) {
					ArrayList<AppLauncher> targetAppLaunchers = new ArrayList<AppLauncher>();
					for (AppLauncher appLauncher : RelaxedTouchService.appLaunchers) {
						if (appLauncher.searchKeyword.startsWith(keyword)) {
							targetAppLaunchers.add(appLauncher);
						}
					}
					AppLauncherAdapter adapter = (AppLauncherAdapter) gvApp.getAdapter();
					// the adapter is only set once the apps have been loaded
					if (adapter != null) {
						adapter.setAppLaunchers(targetAppLaunchers);
					}
				} else {
					AppLauncherAdapter adapter = (AppLauncherAdapter) gvApp.getAdapter();
					if (adapter != null) {
						adapter.setAppLaunchers(RelaxedTouchService.appLaunchers);
					}
				}
			}
		});
		gvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				try {
					AppLauncher appLauncher = (AppLauncher) adapterView.getItemAtPosition(position);
					// Builds an explicit intent from the entry's package and activity class, so
					// exactly that activity is started.
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(appLauncher.resolveInfo.activityInfo.packageName,
							appLauncher.resolveInfo.activityInfo.name));
					startActivity(intent);
					// setResult and finish run only when startActivity did not throw; on failure
					// the screen stays open and shows a toast.
					setResult(RESULT_OK);
					finish();
				} catch (SecurityException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), getString(R.string.error_security_exception),
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), getString(R.string.error_starting_activity_unknow),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		gvApp.setLongClickable(true);
		gvApp.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				AppLauncher appLauncher = (AppLauncher) adapterView.getItemAtPosition(position);
				// A long press opens the settings intent built from the entry's package name
				// instead of launching the app.
				Intent intent = ApplicationUtils.getApplicationSettingIntent(appLauncher.resolveInfo.activityInfo.packageName);
				try {
					startActivity(intent);
					setResult(RESULT_OK);
					finish();
				} catch (SecurityException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), getString(R.string.error_security_exception),
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), getString(R.string.error_starting_activity_unknow),
							Toast.LENGTH_LONG).show();
				}
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
		// The backgrounds, search icon and grid selector come from ThemeLogic by resource name, so
		// the active theme decides their look.
		ThemeLogic.setBackgroundDrawable(this, findViewById(R.id.lay), "bg_app_launcher");
		ThemeLogic.setBackgroundDrawable(this, findViewById(R.id.et_search_app), "selector_et_app_search");
		ThemeLogic.setImageDrawable(this, (ImageView) findViewById(R.id.ic_app_search), "ic_app_search");
		gvApp.setSelector(ThemeLogic.getInstance(this).getThemeDrawable(getApplicationContext(),
				"selector_grid_item_app_launcher"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Group, item id and order are all 1; onOptionsItemSelected matches on item id 1.
		menu.add(1, 1, 1, getString(R.string.menu_hide_app)).setIcon(R.drawable.ic_hide_app);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Set before opening the hide screen, so onStart shows the progress view and reloads
			// the grid from the service when this screen comes back.
			onStartLoadAppLauncher = true;
			startActivity(new Intent(getApplicationContext(), AppLauncherChooseActivity.class));
			break;
		}
		return true;
	}

	private void placeholderOne() {

	}

	private void placeholderTwo() {

	}

	private void placeholderThree() {

	}
}
