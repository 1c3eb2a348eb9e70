/*
 * Builds a full-screen overlay that lists recently used apps in a grid, launches one on tap, and
 * lets the user kill one through a root shell. The constructor first calls initUI, which inflates
 * the view, adds it to the service's window manager and sets the click, long-click and key
 * handlers. The constructor then filters the system's recent tasks into the adapter. open and
 * close toggle between this window and the service's floating button. The service and the layout
 * are shared through the fields and through the service's windowManager.
 */
package com.melrinor.buttonsavior;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinor.buttonsavior.adapter.RecentTaskAdapter;
import com.melrinor.buttonsavior.common.utils.AndroidUtils;
import com.melrinor.buttonsavior.common.utils.StringUtils;
import com.melrinor.buttonsavior.logic.ShellCommand;
import com.melrinor.buttonsavior.logic.ThemeLogic;
import com.melrinor.buttonsavior.ui.WindowView;
import com.chrisplus.rootmanager.RootManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RecentTasksWindow {
	private RelaxedTouchService IphoneTouchService;
	private WindowView layoutRecentTask;
	private GridView gvRecentTask;

	/**
	 * Keeps at most 8 tasks, taken from up to 12 recent ones. It skips a task with no base intent,
	 * a home launcher (ACTION_MAIN with CATEGORY_HOME), a task with no component, this app's own
	 * package, a package with no running process, and an activity the PackageManager cannot find.
	 */
	public RecentTasksWindow(RelaxedTouchService iphoneTouchService) {
		IphoneTouchService = iphoneTouchService;

		initUI();

		ActivityManager activityManager = (ActivityManager) IphoneTouchService
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Keyed by process name. The lookup below uses a package name, so a task counts as running
		// only if some process name equals its package name.
		final HashMap<String, ActivityManager.RunningAppProcessInfo> runningAppProcessMap = new HashMap<String, ActivityManager.RunningAppProcessInfo>();
		for (ActivityManager.RunningAppProcessInfo process : activityManager
				.getRunningAppProcesses()) {
			runningAppProcessMap.put(process.processName, process);
		}

		List<ActivityManager.RecentTaskInfo> recentTaskInfoList = activityManager
				.getRecentTasks(12, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
		final ArrayList<ActivityManager.RecentTaskInfo> availableList = new ArrayList<ActivityManager.RecentTaskInfo>();
		for (ActivityManager.RecentTaskInfo taskInfo : recentTaskInfoList) {
			Intent intent = taskInfo.baseIntent;
			if (intent == null) {
				continue;
			}

			// Check whether this is home intent
			boolean isHome = false;
			final String action = intent.getAction();
			if (!StringUtils.isNull(action)
					&& action.equals(Intent.ACTION_MAIN)) {
				final Set<String> categories = intent.getCategories();
				if (categories != null) {
					for (String t : categories) {
						if (t.equals(Intent.CATEGORY_HOME)) {
							isHome = true;
							break;
						}
					}
				}
			}
			if (isHome) {
				continue;
			}

			// Check whether package is running currently
			ComponentName cn = intent.getComponent();
			String packageName = cn != null ? cn.getPackageName() : null;
			if (cn != null
					&& !packageName.equals(IphoneTouchService
							.getApplicationContext().getPackageName())) {
				if (runningAppProcessMap.get(packageName) != null) {
					// Check activity exist
					PackageManager packageManager = IphoneTouchService
							.getPackageManager();
					try {
						ActivityInfo activityInfo = packageManager
								.getActivityInfo(cn, 0);
						if (activityInfo != null) {
							// A ninth usable task ends the scan, so the tasks after it are never
							// examined.
							if (availableList.size() < 8) {
								availableList.add(taskInfo);
							} else {
								break;
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
						// A component whose activity is not found only logs here, and the task
						// stays out of the list.
						e.printStackTrace();
					}
				}
			}
		}

		if (availableList != null && availableList.size() > 0) {
			RecentTaskAdapter adapter = new RecentTaskAdapter(availableList);

			adapter.setOnDeleteButtonClickListener(new RecentTaskAdapter.OnDeleteButtonClickListener() {
				@Override
				public void onDeleteButtonClicked(View view, int position) {
					// This toast only informs. Execution continues to the root grant check below.
					if (!ShellCommand.isRootAvailable()) {
						Toast.makeText(IphoneTouchService,
								R.string.error_operation_need_root,
								Toast.LENGTH_LONG).show();
					}

					RecentTaskAdapter adapter = (RecentTaskAdapter) gvRecentTask
							.getAdapter();
					ActivityManager.RecentTaskInfo taskInfo = (ActivityManager.RecentTaskInfo) adapter
							.getItem(position);
					String packageName = taskInfo.baseIntent.getComponent()
							.getPackageName();
					RootManager rootManager = RootManager.getInstance();
					// If root is granted, the command runs, the row is removed from the adapter's
					// list and the grid refreshes. Otherwise only another grant request is made.
					if (!rootManager.grantPermission()) {
						rootManager.grantPermission();
					} else {
						// Stop the task's package through a root shell
						String cmd = ShellCommand
								.buildCommand(
										"service call activity 79 s16 ",
										packageName);
						rootManager.runCommand(cmd);
						adapter.getList().remove(position);
						adapter.notifyDataSetChanged();
					}
				}
			});

			gvRecentTask.setAdapter(adapter);
		} else {
			// When no task passes the filter, the grid is hidden and the "no recent" text is shown
			// in its place.
			gvRecentTask.setVisibility(View.GONE);
			layoutRecentTask.findViewById(R.id.tv_no_recent).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * The view was already added to the window manager in initUI, so this only makes it visible
	 * and hides the floating button.
	 */
	public void open() {
		layoutRecentTask.setVisibility(View.VISIBLE);
		IphoneTouchService.hideiphoneTouchButton();
	}

	/**
	 * Removes the window and shows the floating button again. Nulling layoutRecentTask makes any
	 * second call do nothing.
	 */
	public void close() {
		if (layoutRecentTask != null) {
			// Exceptions from hiding or removing the view are discarded, so the field below is
			// still cleared.
			try {
				layoutRecentTask.setVisibility(View.GONE);
				IphoneTouchService.windowManager.removeView(layoutRecentTask);
				IphoneTouchService.showiphoneTouchButton();
			} catch (Exception e) {
			}
			layoutRecentTask = null;
		}
	}

	/**
	 * Must run before the rest of the constructor, which relies on gvRecentTask and
	 * layoutRecentTask being set.
	 */
	private void initUI() {
		layoutRecentTask = (WindowView) LayoutInflater.from(IphoneTouchService)
				.inflate(R.layout.layout_winodw_recent_task, null);
		android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
		// A system alert window sits over other apps and requires the overlay permission.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.windowAnimations = android.R.style.Animation_Dialog;
		layoutParams.dimAmount = 1.0f;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutRecentTask.setLayoutParams(layoutParams);
		layoutRecentTask.setOnWindowKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// Back closes the window and consumes the key. Every other key returns false, so
				// normal handling continues.
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					close();
					ret = true;
				}
				return ret;
			}
		});
		IphoneTouchService.windowManager.addView(layoutRecentTask, layoutParams);

		gvRecentTask = (GridView) layoutRecentTask
				.findViewById(R.id.gv_recent_task);
		gvRecentTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Relaunches the task's base intent as a new task. On SecurityException it
				// resolves the activity's package and starts that package's launch intent instead.
				// Any other failure, or a failure of that fallback, shows a toast. The window
				// closes in every case.
				ActivityManager.RecentTaskInfo taskInfo = (ActivityManager.RecentTaskInfo) parent
						.getItemAtPosition(position);
				Intent intent = taskInfo.baseIntent;
				try {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					IphoneTouchService.startActivity(intent);
				} catch (SecurityException e) {
					e.printStackTrace();
					try {
						PackageManager pm = IphoneTouchService
								.getPackageManager();
						ResolveInfo info = pm.resolveActivity(intent, 0);
						if (info != null && info.activityInfo != null) {
							String packageName = info.activityInfo.packageName;
							Intent i = pm
									.getLaunchIntentForPackage(packageName);
							// A null launch intent throws here, and the catch below turns that
							// into the error toast.
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							IphoneTouchService.startActivity(i);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						Toast.makeText(
								IphoneTouchService.getApplicationContext(),
								IphoneTouchService
										.getString(R.string.error_security_exception),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(IphoneTouchService.getApplicationContext(),
							IphoneTouchService
									.getString(R.string.error_security_exception),
							Toast.LENGTH_LONG).show();
				}
				close();
			}
		});
		gvRecentTask.setLongClickable(true);
		gvRecentTask
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					// This flag lives in the listener, so the first-use tip and the root request
					// happen at most once per window.
					private boolean init = false;

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						RecentTaskAdapter adapter = (RecentTaskAdapter) gvRecentTask
								.getAdapter();
						if (!init && adapter.getCount() > 0) {
							if (AndroidUtils.isFirst("kill_task",
									IphoneTouchService)) {
								Toast.makeText(IphoneTouchService,
										R.string.tips_first_kill_task,
										Toast.LENGTH_LONG).show();
							}
							RootManager rootManager = RootManager.getInstance();
							rootManager.grantPermission();
							init = true;
						}

						// Each long press flips edit mode on or off.
						adapter.setEditMode(!adapter.isEditMode());

						return true;
					}
				});

		// A tap on the backdrop first leaves edit mode. Only a tap made outside edit mode closes
		// the window.
		layoutRecentTask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RecentTaskAdapter adapter = (RecentTaskAdapter) gvRecentTask
						.getAdapter();
				if (adapter != null && adapter.isEditMode()) {
					adapter.setEditMode(false);
				} else {
					close();
				}
			}
		});

		View dialog = layoutRecentTask.findViewById(R.id.lay_dialog);
		// The empty listener consumes taps on the dialog body, so they never reach the backdrop
		// listener that would close the window.
		dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The background, the grid selector and both text colors are looked up by key from the
		// current theme.
		dialog.setBackgroundDrawable(ThemeLogic.getInstance(IphoneTouchService)
				.getThemeDrawable(IphoneTouchService, "bg_recent_task"));
		gvRecentTask.setSelector(ThemeLogic.getInstance(IphoneTouchService)
				.getThemeDrawable(IphoneTouchService,
						"selector_grid_item_app_launcher"));
		ThemeLogic.setTextColor(IphoneTouchService,
				(TextView) layoutRecentTask.findViewById(R.id.tv_recent),
				"color_icon_text");
		ThemeLogic.setTextColor(IphoneTouchService,
				(TextView) layoutRecentTask.findViewById(R.id.tv_no_recent),
				"color_icon_text");
	}
	
	private void reservedSlotOne() {}
	private void reservedSlotTwo() {}
	private void reservedSlotThree() {}
}
