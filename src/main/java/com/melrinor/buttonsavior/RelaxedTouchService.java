package com.melrinor.buttonsavior;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.chrisplus.rootmanager.RootManager;
import com.melrinor.buttonsavior.bean.AppLauncher;
import com.melrinor.buttonsavior.bean.MainPanelBean;
import com.melrinor.buttonsavior.common.utils.ApplicationUtils;
import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;
import com.melrinor.buttonsavior.logic.ShellCommand;
import com.melrinor.buttonsavior.ui.FloatImageButton;
import com.melrinor.buttonsavior.utils.FontConversion;
import com.melrinor.buttonsavior.utils.PinyinToolkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮触控服务: shows the floating button over other apps, runs the action of each of its gestures,
 * and keeps the list of launcher apps for the app launcher.
 */
public class RelaxedTouchService extends Service {
	/** Opens the touch panel at the panel whose view id is the "panel_id" extra. */
	public static final String ACTION_OPEN_TOUCH = "com.melrinor.buttonsavior.action.OPEN_TOUCH";
	/** The hidden launcher apps changed: the app list is loaded again. */
	public static final String ACTION_APP_LAUNCHER_CHANGED = "com.melrinor.buttonsavior.action.APP_LAUNCHER_CHANGED";

	/** Brightness steps, 0 to 255, that the brightness action goes through in turn. */
	private static final int[] BRIGHTNESS_STEPS = { 30, 100, 170, 255 };

	/** True once appLaunchers holds the launcher apps, minus the hidden ones. */
	public static volatile boolean isLoadedApps = false;
	public static List<AppLauncher> appLaunchers = new ArrayList<AppLauncher>();

	WindowManager windowManager;
	private FloatImageButton floatImageButton;
	private TouchPanelWindow touchPanelWindow;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_OPEN_TOUCH.equals(intent.getAction())) {
				openTouchPanel(intent.getIntExtra("panel_id", R.id.lay_main));
			} else if (ACTION_APP_LAUNCHER_CHANGED.equals(intent.getAction())) {
				loadAppLaunchers();
			}
		}
	};

	public static void restart(Context context) {
		Intent intent = new Intent(context, RelaxedTouchService.class);
		context.stopService(intent);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		initFloatButton();
		IntentFilter filter = new IntentFilter(ACTION_OPEN_TOUCH);
		filter.addAction(ACTION_APP_LAUNCHER_CHANGED);
		registerReceiver(receiver, filter);
		loadAppLaunchers();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		if (touchPanelWindow != null) {
			touchPanelWindow.close();
		}
		windowManager.removeView(floatImageButton);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		floatImageButton.configurationChanged(newConfig);
	}

	/**
	 * The button gets its own window at the place it was last dragged to, by default at the left
	 * edge half way down.
	 */
	private void initFloatButton() {
		floatImageButton = new FloatImageButton(this);
		floatImageButton.setImageResource(R.drawable.selector_float_button);
		floatImageButton.setBackgroundColor(Color.TRANSPARENT);
		int size = getResources().getDimensionPixelSize(R.dimen.float_button_size);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.width = size;
		layoutParams.height = size;
		SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
		layoutParams.x = config.getInt("float_button_x", 0);
		layoutParams.y = config.getInt("float_button_y", getResources().getDisplayMetrics().heightPixels / 2);
		floatImageButton.setOnSingleTapConfirmedListener(new FloatImageButton.OnSingleTapConfirmedListener() {
			@Override
			public void onSingleTapConfirmed(View view) {
				performClickAction(1);
			}
		});
		floatImageButton.setOnDoubleTapListener(new FloatImageButton.OnDoubleTapListener() {
			@Override
			public void onDoubleTap(MotionEvent e) {
				performClickAction(2);
			}
		});
		floatImageButton.setOnLongPressedListener(new FloatImageButton.OnLongPressedListener() {
			@Override
			public void onLongPressed(MotionEvent e) {
				performClickAction(3);
			}
		});
		windowManager.addView(floatImageButton, layoutParams);
	}

	public void hideiphoneTouchButton() {
		floatImageButton.setVisibility(View.GONE);
	}

	public void showiphoneTouchButton() {
		floatImageButton.setVisibility(View.VISIBLE);
	}

	private void performClickAction(int gesture) {
		performAction(AssistiveTouchLogic.getInstance().getClickAction(this, gesture).type);
	}

	/**
	 * Opens the touch panel at lay_main or lay_favor, in place of one already open.
	 */
	void openTouchPanel(int panelId) {
		if (touchPanelWindow != null) {
			touchPanelWindow.close();
		}
		touchPanelWindow = new TouchPanelWindow(this);
		touchPanelWindow.open(panelId);
	}

	/**
	 * Runs one action type of MainPanelBean. Back, lock screen and screenshot need root; without
	 * it they open the screen that explains root, or the screenshot guide.
	 */
	public void performAction(int type) {
		switch (type) {
		case MainPanelBean.TYPE_TOUCH_PANEL:
			openTouchPanel(R.id.lay_main);
			break;
		case MainPanelBean.TYPE_HOME:
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			startNewTask(home);
			break;
		case MainPanelBean.TYPE_BACK:
			runKeyEvent(KeyEvent.KEYCODE_BACK);
			break;
		case MainPanelBean.TYPE_RECENT_TASKS:
			new RecentTasksWindow(this).open();
			break;
		case MainPanelBean.TYPE_LOCK_SCREEN:
			runKeyEvent(KeyEvent.KEYCODE_POWER);
			break;
		case MainPanelBean.TYPE_FAVOR:
			openTouchPanel(R.id.lay_favor);
			break;
		case MainPanelBean.TYPE_APP_LAUNCHER:
			startNewTask(new Intent(this, AppLauncherActivity.class));
			break;
		case MainPanelBean.TYPE_SCREENSHOT:
			File screenshot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"Screenshot_" + System.currentTimeMillis() + ".png");
			if (!runAsRoot(ShellCommand.buildCommand("screencap -p ", screenshot.getPath()))) {
				startNewTask(new Intent(this, ScreenshotGuideActivity.class));
			}
			break;
		case MainPanelBean.TYPE_BRIGHTNESS:
			AssistiveTouchLogic assistiveTouchLogic = AssistiveTouchLogic.getInstance();
			int brightness = assistiveTouchLogic.getScreenBrightness(this);
			// The next step above the current brightness; from the top step back to the lowest.
			int next = BRIGHTNESS_STEPS[0];
			for (int step : BRIGHTNESS_STEPS) {
				if (step > brightness) {
					next = step;
					break;
				}
			}
			assistiveTouchLogic.setScreenBrightness(this, next);
			startNewTask(new Intent(this, ScreenBrightUpdateActivity.class));
			break;
		case MainPanelBean.TYPE_SCREEN_LIGHT:
			startNewTask(new Intent(this, ScreenLightActivity.class));
			break;
		case MainPanelBean.TYPE_TIME_APP:
			String packageName = getSharedPreferences("config", MODE_PRIVATE).getString("time_app_package_name", null);
			Intent timeApp = packageName == null ? null : getPackageManager().getLaunchIntentForPackage(packageName);
			startNewTask(timeApp != null ? timeApp : AppChooseActivity.getTimeAppChooseIntent(this));
			break;
		case MainPanelBean.TYPE_SETTINGS:
			startNewTask(new Intent(this, MainActivity.class));
			break;
		}
	}

	/**
	 * Starts an activity from the service, which needs a task of its own.
	 */
	void startNewTask(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void runKeyEvent(int keyCode) {
		if (!runAsRoot(ShellCommand.buildCommand("input keyevent ", String.valueOf(keyCode)))) {
			Toast.makeText(this, R.string.error_operation_need_root, Toast.LENGTH_LONG).show();
			startNewTask(new Intent(this, AboutROOTActivity.class));
		}
	}

	/**
	 * Runs the command when su is installed and grants root; false when it can't.
	 */
	private boolean runAsRoot(String command) {
		RootManager rootManager = RootManager.getInstance();
		if (ShellCommand.isRootAvailable() && rootManager.grantPermission()) {
			rootManager.runCommand(command);
			return true;
		}
		return false;
	}

	/**
	 * Loads the launcher apps, minus the hidden ones, off the UI thread, each with the keyword that
	 * the app launcher's search matches.
	 */
	private void loadAppLaunchers() {
		isLoadedApps = false;
		new Thread() {
			@Override
			public void run() {
				Context context = getApplicationContext();
				PackageManager pm = context.getPackageManager();
				List<ComponentName> hidedAppLaunchers = AssistiveTouchLogic.getInstance().queryHidedAppLaunchers(context);
				List<AppLauncher> loaded = new ArrayList<AppLauncher>();
				for (ResolveInfo resolveInfo : ApplicationUtils.getLaunchableApps(context)) {
					if (hidedAppLaunchers.contains(new ComponentName(resolveInfo.activityInfo.packageName,
							resolveInfo.activityInfo.name))) {
						continue;
					}
					AppLauncher appLauncher = new AppLauncher();
					appLauncher.resolveInfo = resolveInfo;
					appLauncher.searchKeyword = PinyinToolkit.cn2Pinyin(
							FontConversion.complToSimple(resolveInfo.loadLabel(pm).toString())).toLowerCase();
					loaded.add(appLauncher);
				}
				appLaunchers = loaded;
				isLoadedApps = true;
			}
		}.start();
	}
}
