/*
 * Saves rows through org.data objects and reads them back through BmobLogic. The tests check
 * key-value lookup, app queries by category and package, and the fields a feedback row carries.
 * saveApp writes rows with a fixed version code of 7, so the tests can check that field comes
 * through.
 */
package com.melrinor.buttonsavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.melrinor.buttonsavior.common.bean.App;
import com.melrinor.buttonsavior.common.logic.BmobLogic;

import org.data.BmobFile;
import org.data.BmobObject;
import org.data.BmobQuery;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** BmobLogic's calls against the data stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BmobLogicTest {
	/**
	 * The category is stored as a string, while getApps is called with an int, such as "7" and 7.
	 * A null icon leaves the field out of the row entirely.
	 */
	private static void saveApp(String packageName, int publish, String category, int weight, BmobFile icon) {
		BmobObject row = new BmobObject("t_app2");
		row.put("package_name", packageName);
		row.put("publish", publish);
		row.put("category", category);
		row.put("weight", weight);
		row.put("version_code", 7);
		if (icon != null) {
			row.put("icon", icon);
		}
		row.save();
	}

	@Test
	public void getValueReturnsTheValueOfItsKeyOrNull() {
		BmobObject row = new BmobObject("t_key_value");
		row.put("key", "bmob_test_key");
		row.put("value", "v1");
		row.save();
		assertEquals("v1", BmobLogic.getInstance().getValue("bmob_test_key"));
		assertNull(BmobLogic.getInstance().getValue("bmob_test_missing"));
	}

	@Test
	public void getAppsListsPublishedAppsOfTheCategoryHeaviestFirst() throws Exception {
		// Of the four rows, only the two published rows in category "7" qualify. They must come
		// back ordered by weight descending: heavy (9) before light (5). The unpublished row is
		// excluded despite weight 20, and the other row is excluded for its category 8.
		saveApp("test.light", 1, "7", 5, null);
		saveApp("test.heavy", 1, "7", 9, new BmobFile("http://files.invalid/heavy.png"));
		saveApp("test.unpublished", 0, "7", 20, null);
		saveApp("test.other", 1, "8", 30, null);
		ArrayList<App> apps = BmobLogic.getInstance().getApps(7);
		assertEquals(2, apps.size());
		assertEquals("test.heavy", apps.get(0).packageName);
		// The icon URL comes from the row's file field. A row without one gives a null iconUrl.
		assertEquals("http://files.invalid/heavy.png", apps.get(0).iconUrl);
		assertEquals(7, apps.get(0).versionCode);
		assertEquals("test.light", apps.get(1).packageName);
		assertNull(apps.get(1).iconUrl);
	}

	@Test
	public void getAppFindsOnlyAPublishedPackage() throws Exception {
		saveApp("test.single", 1, "9", 1, null);
		saveApp("test.hidden", 0, "9", 1, null);
		assertEquals("9", BmobLogic.getInstance().getApp("test.single").category);
		assertNull(BmobLogic.getInstance().getApp("test.hidden"));
	}

	@Test
	public void saveFeedbackStoresTheRowWithTheAppsDetails() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted before saving, since the call reads phone-state details.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		BmobLogic.getInstance().saveFeedback(app, "the button hides", null);
		BmobQuery query = new BmobQuery("t_feedback");
		query.whereEqualTo("feedback", "the button hides");
		BmobObject row = query.find().get(0);
		// A null email is stored as an empty string. Channel "default" and version 1 are the app's
		// own values under test, which MarketLogic's keys also use.
		assertEquals("", row.getString("email"));
		assertEquals("com.melrinor.buttonsavior", row.getString("package_name"));
		assertEquals("default", row.getString("channel"));
		assertEquals(1, row.getInt("version_code"));
	}
}
