/*
 * Runs the touch service under Robolectric through TestSupport, which creates the service, waits
 * for its app list and reads the windows it has added, newest last. Each test acts as a user
 * would: touch events on the floating button, item clicks on the panel grids, broadcasts and
 * performAction calls. It then checks saved preferences, started activities, toasts and how many
 * windows remain. Only the recent tasks test has root: it points RootManager at a script through a
 * system property and clears the property afterwards.
 */
package com.melrinor.buttonsavior;

import static com.melrinor.buttonsavior.TestSupport.lastWindow;
import static com.melrinor.buttonsavior.TestSupport.params;
import static com.melrinor.buttonsavior.TestSupport.startTouchService;
import static com.melrinor.buttonsavior.TestSupport.waitFor;
import static com.melrinor.buttonsavior.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.melrinor.buttonsavior.adapter.RecentTaskAdapter;
import com.melrinor.buttonsavior.bean.MainPanelBean;
import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;
import com.melrinor.buttonsavior.ui.FloatImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The service's start, its floating button, the touch panel and the recent tasks. */
@RunWith(RobolectricTestRunner.class)
public class TouchServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void applicationStartsTheServiceOnlyWhenAssistiveTouchIsOn() {
		// App startup has already run with assistive touch on, so one service start is recorded;
		// after the setting is turned off, a second onCreate records none.
		assertEquals(RelaxedTouchService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		AssistiveTouchLogic.getInstance().setAssistantTouchEnable(app, false);
		app.onCreate();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void buttonSitsAtTheSavedPlaceAndATapOpensThePanel() throws Exception {
		// The position is saved before the service starts, because the service places the button
		// from it when it adds the button's window.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("float_button_x", 12)
				.putInt("float_button_y", 34).commit();
		RelaxedTouchService service = startTouchService();
		FloatImageButton button = lastWindow(service);
		assertEquals(12, params(button).x);
		assertEquals(34, params(button).y);

		long down = SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart make a tap with no drag.
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// The clock is moved past the double tap timeout, so the tap stops waiting for a second
		// tap and opens the panel.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));

		View panel = lastWindow(service);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.lay_main).getVisibility());
		assertEquals(View.GONE, panel.findViewById(R.id.lay_favor).getVisibility());
		// The panel opens on its main grid and hides the floating button while it is shown.
		assertEquals(View.GONE, button.getVisibility());
	}

	/** Landscape 470x320: the 56 px button let go 8 px above the middle is nearer the top edge. */
	@Test
	@Config(qualifiers = "land")
	public void aDraggedButtonSnapsToTheNearestEdge() throws Exception {
		FloatImageButton button = lastWindow(startTouchService());
		long down = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 235, 250, 0));
		// The finger moves 70 px up before it lifts, which makes a drag rather than a tap.
		button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 235, 180, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 235, 180, 0));
		// The new position is saved only after the snap, so the main looper is run until the y key
		// appears.
		waitFor(() -> app.getSharedPreferences("config", Context.MODE_PRIVATE).contains("float_button_y"));
		assertEquals(207, app.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("float_button_x", 0));
		// The expected y works out to 180 - 56 - 150 = -26.
		assertEquals(180 - 56 - 5 * 30, app.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("float_button_y", 0));
	}

	@Test
	public void panelSlotsRunTheirActionsAndAnEmptyFavouriteOpensTheChooser() throws Exception {
		RelaxedTouchService service = startTouchService();
		app.sendBroadcast(new Intent(RelaxedTouchService.ACTION_OPEN_TOUCH).putExtra("panel_id", R.id.lay_main));
		// Broadcasts are delivered on the main looper, so it is idled before the panel is read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView main = (GridView) lastWindow(service).findViewById(R.id.lay_main);
		// Slot 5 of the default main panel opens the app launcher; only one window is left
		// afterwards, so the panel closed itself.
		main.performItemClick(null, 5, 5);
		assertEquals(AppLauncherActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, windows(service).size());

		// Each action closes the panel, so it is opened again before the next slot is tried.
		service.performAction(MainPanelBean.TYPE_TOUCH_PANEL);
		main = (GridView) lastWindow(service).findViewById(R.id.lay_main);
		// Slot 1 needs root, which is not granted here, so a toast shows and the root explanation
		// screen opens.
		main.performItemClick(null, 1, 1);
		assertEquals(app.getString(R.string.error_operation_need_root), ShadowToast.getTextOfLatestToast());
		assertEquals(AboutROOTActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		service.performAction(MainPanelBean.TYPE_TOUCH_PANEL);
		main = (GridView) lastWindow(service).findViewById(R.id.lay_main);
		// A long press on slot 6 opens the slot chooser for that slot of panel 1.
		main.getOnItemLongClickListener().onItemLongClick(main, null, 6, 6);
		Intent choose = shadowOf(app).getNextStartedActivity();
		assertEquals(MainPanelChooseActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals(6, ((MainPanelBean) choose.getSerializableExtra("main_panel_bean")).index);
		assertEquals(1, choose.getIntExtra("panel", 0));

		service.performAction(MainPanelBean.TYPE_FAVOR);
		GridView favor = (GridView) lastWindow(service).findViewById(R.id.lay_favor);
		assertEquals(View.VISIBLE, favor.getVisibility());
		// Favourite slot 2 is empty, so clicking it opens the app chooser for that index.
		favor.performItemClick(null, 2, 2);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(AppChooseActivity.class.getName(), chooser.getComponent().getClassName());
		assertEquals(AppChooseActivity.REQUEST_FAVOR_CHOOSE, chooser.getIntExtra("request", 0));
		assertEquals(2, chooser.getIntExtra("index", -1));
	}

	@Test
	public void recentTasksListRunningAppsRelaunchAndDeleteWithRoot() throws Exception {
		TestSupport.installApp("test.mail", "test.mail.Inbox", "Mail");
		TestSupport.installApp("test.maps", "test.maps.Map", "Maps");
		// Three apps are installed and have recent tasks, but only two have running processes, so
		// the stopped one is left out of the grid.
		TestSupport.installApp("test.stopped", "test.stopped.Main", "Stopped");
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setRecentTasks(Arrays.asList(task("test.mail", "test.mail.Inbox"),
				task("test.maps", "test.maps.Map"), task("test.stopped", "test.stopped.Main")));
		shadowOf(am).setProcesses(Arrays.asList(process("test.mail"), process("test.maps")));
		File su = File.createTempFile("fake-su", ".sh");
		// The script answers id as uid 0, so RootManager.grantPermission reports root and the
		// delete can go ahead.
		Files.write(su.toPath(), "#!/bin/sh\necho 'uid=0(root) gid=0(root)'\n".getBytes());
		su.setExecutable(true);
		System.setProperty("rootmanager.su", su.getPath());
		try {
			RelaxedTouchService service = startTouchService();
			service.performAction(MainPanelBean.TYPE_RECENT_TASKS);
			GridView grid = (GridView) lastWindow(service).findViewById(R.id.gv_recent_task);
			RecentTaskAdapter adapter = (RecentTaskAdapter) grid.getAdapter();
			assertEquals(2, adapter.getCount());

			// A long press switches the grid into edit mode, where each item shows its delete
			// mark.
			grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
			assertTrue(adapter.isEditMode());
			View item = adapter.getView(0, null, grid);
			assertEquals(View.VISIBLE, item.findViewById(R.id.iv_mark).getVisibility());
			// Deleting the mail task leaves maps at position 0.
			item.findViewById(R.id.iv_mark).performClick();
			assertEquals(1, adapter.getCount());

			// A second long press leaves edit mode, so the next click relaunches the task instead
			// of deleting it.
			grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
			assertFalse(adapter.isEditMode());
			grid.performItemClick(null, 0, 0);
			assertEquals(new ComponentName("test.maps", "test.maps.Map"),
					shadowOf(app).getNextStartedActivity().getComponent());
			assertEquals(1, windows(service).size());
		} finally {
			System.clearProperty("rootmanager.su");
			su.delete();
		}
	}

	/**
	 * Only the base intent is set, since it names the activity the task relaunches.
	 */
	private static ActivityManager.RecentTaskInfo task(String packageName, String activity) {
		ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
		task.baseIntent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(packageName, activity));
		return task;
	}

	/**
	 * Only the process name is set, and it equals the package name given to the tasks above.
	 */
	private static ActivityManager.RunningAppProcessInfo process(String name) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = name;
		return process;
	}
}
