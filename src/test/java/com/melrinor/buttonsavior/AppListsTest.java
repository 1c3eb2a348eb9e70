/*
 * Runs the app-choosing screens under Robolectric against two apps installed before each test. The
 * tests check what a choice saves to the "config" preferences and what the touch service's window
 * then shows. They also check how the launcher's search, clicks, long clicks and menu behave.
 * Finally, they check that hiding an app in the chooser removes it from the service's app list
 * once the chooser pauses, and that unhiding restores it. Grid contents load asynchronously, so
 * each test waits through position before clicking.
 */
package com.melrinor.buttonsavior;

import static com.melrinor.buttonsavior.TestSupport.installApp;
import static com.melrinor.buttonsavior.TestSupport.lastWindow;
import static com.melrinor.buttonsavior.TestSupport.startTouchService;
import static com.melrinor.buttonsavior.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.melrinor.buttonsavior.bean.AppLauncher;
import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app choosers, the app launcher and its hidden apps. */
@RunWith(RobolectricTestRunner.class)
public class AppListsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void installApps() throws Exception {
		// The Chinese label lets the launcher test search by pinyin and by traditional characters.
		installApp("test.calc", "test.calc.Main", "计算器");
		installApp("test.notes", "test.notes.Main", "Notes");
	}

	/** The position of the item for this package once the grid's adapter is set. */
	private static int position(GridView grid, String packageName) throws Exception {
		// The adapter is set after loading finishes, so the grid is scanned only once it exists.
		// Launcher grids hold AppLauncher items and favourite choosers hold ApplicationInfo items,
		// which is why both kinds are accepted.
		waitFor(() -> grid.getAdapter() != null);
		for (int i = 0; i < grid.getCount(); i++) {
			Object item = grid.getItemAtPosition(i);
			String name = item instanceof AppLauncher ? ((AppLauncher) item).resolveInfo.activityInfo.packageName
					: ((ApplicationInfo) item).packageName;
			if (name.equals(packageName)) {
				return i;
			}
		}
		// Failing here instead of returning -1 keeps a click from landing on the wrong item.
		throw new AssertionError(packageName + " not listed");
	}

	@Test
	public void choosingAFavouriteSavesItAndReopensThePanelAtTheFavourites() throws Exception {
		// The service must be running so that the panel it reopens can be inspected after the
		// chooser finishes.
		RelaxedTouchService service = startTouchService();
		Intent intent = new Intent(app, AppChooseActivity.class)
				.putExtra("request", AppChooseActivity.REQUEST_FAVOR_CHOOSE).putExtra("index", 3);
		Activity choose = Robolectric.buildActivity(AppChooseActivity.class, intent).setup().get();
		GridView grid = (GridView) choose.findViewById(R.id.gv_app);
		grid.performItemClick(null, position(grid, "test.notes"), 0);
		// The "index" extra of 3 must land in favourite slot 3, read back through queryFavors.
		assertEquals("test.notes", AssistiveTouchLogic.getInstance().queryFavors(app).get(3).packageName);
		assertTrue(choose.isFinishing());
		// The service adds the reopened panel window asynchronously, so the test waits for it
		// before checking that the favourites layout is visible.
		waitFor(() -> lastWindow(service).findViewById(R.id.lay_favor) != null);
		assertEquals(View.VISIBLE, lastWindow(service).findViewById(R.id.lay_favor).getVisibility());
	}

	@Test
	public void choosingTheTimeAppSavesIt() throws Exception {
		Activity choose = Robolectric.buildActivity(AppChooseActivity.class,
				AppChooseActivity.getTimeAppChooseIntent(app)).setup().get();
		GridView grid = (GridView) choose.findViewById(R.id.gv_app);
		grid.performItemClick(null, position(grid, "test.calc"), 0);
		assertEquals("test.calc", app.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getString("time_app_package_name", null));
	}

	@Test
	public void launcherListsSearchesAndLaunchesTheServicesApps() throws Exception {
		installApp("test.calendar", "test.calendar.Main", "Calendar");
		startTouchService();
		ActivityController<AppLauncherActivity> controller = Robolectric.buildActivity(AppLauncherActivity.class)
				.setup();
		AppLauncherActivity launcher = controller.get();
		assertEquals(app.getString(R.string.tips_open_app_launcher_choose), ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) launcher.findViewById(R.id.gv_app);
		int calc = position(grid, "test.calc");
		// All four entries are listed before any search text is typed.
		assertEquals(4, grid.getCount());

		EditText search = (EditText) launcher.findViewById(R.id.et_search_app);
		// "jisuan" is the pinyin of the first two characters of 计算器, and "計算" is their traditional
		// form. Each query matches one entry, as does "ca", which matches only Calendar.
		search.setText("jisuan");
		assertEquals(1, grid.getCount());
		search.setText("計算");
		assertEquals(1, grid.getCount());
		search.setText("ca");
		assertEquals(1, grid.getCount());
		// A blank query lists every entry again, instead of filtering for a space.
		search.setText(" ");
		assertEquals(4, grid.getCount());

		// A long click opens the system's app-details screen for the package, with data
		// "package:test.calc", instead of launching the app.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, calc, 0);
		Intent settings = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:test.calc", settings.getDataString());
		grid.performItemClick(null, calc, 0);
		assertEquals(new ComponentName("test.calc", "test.calc.Main"),
				shadowOf(launcher).getNextStartedActivity().getComponent());

		// Menu item 1 opens the chooser used to hide apps.
		shadowOf(launcher).clickMenuItem(1);
		assertEquals(AppLauncherChooseActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hidingAnAppDropsItFromTheServicesListAndShowingBringsItBack() throws Exception {
		startTouchService();
		ActivityController<AppLauncherChooseActivity> controller = Robolectric
				.buildActivity(AppLauncherChooseActivity.class).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.gv_app);
		int notes = position(grid, "test.notes");

		grid.performItemClick(null, notes, 0);
		// A click toggles the item's mark immediately, but the service's list only changes after
		// the chooser pauses.
		assertEquals(View.VISIBLE, grid.getAdapter().getView(notes, null, grid).findViewById(R.id.iv_mark)
				.getVisibility());
		controller.pause();
		// Waiting for isLoadedApps ensures that the list checked is the reloaded one, not a stale
		// one.
		waitFor(() -> RelaxedTouchService.isLoadedApps && !listed("test.notes"));

		controller.resume();
		grid.performItemClick(null, notes, 0);
		controller.pause();
		waitFor(() -> RelaxedTouchService.isLoadedApps && listed("test.notes"));
	}

	/**
	 * Scans the service's static app list directly, so it reflects only what the service last
	 * loaded.
	 */
	private static boolean listed(String packageName) {
		for (AppLauncher appLauncher : RelaxedTouchService.appLaunchers) {
			if (appLauncher.resolveInfo.activityInfo.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}
