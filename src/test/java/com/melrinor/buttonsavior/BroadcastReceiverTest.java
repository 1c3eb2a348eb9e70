/*
 * Calls the receiver's onReceive directly with boot and connectivity intents. The tests check
 * which broadcasts start the touch service and which ones trigger the server work. That work
 * updates the market flag, announces a new theme and posts push messages as notifications. Server
 * rows are saved before each broadcast, and background results are awaited with waitFor. A second
 * broadcast sent right after the first checks that theme and message notifications are not posted
 * again.
 */
package com.melrinor.buttonsavior;

import static com.melrinor.buttonsavior.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;
import com.melrinor.buttonsavior.logic.MarketLogic;

import org.data.BmobObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The boot and connectivity broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One receiver instance serves each test; nothing here goes through a registered receiver.
	 */
	private final RelaxedTouchBroadcastReceiver receiver = new RelaxedTouchBroadcastReceiver();

	private static void saveValue(String key, String value) {
		BmobObject row = new BmobObject("t_key_value");
		row.put("key", key);
		row.put("value", value);
		row.save();
	}

	private void receive(String action) {
		receiver.onReceive(app, new Intent(action));
	}

	@Test
	public void bootStartsTheServiceOnlyWithTouchAndAutoOpenOn() {
		// Clearing earlier starts ensures the next started service comes from this broadcast
		// alone.
		shadowOf(app).clearStartedServices();
		// Both switches default to true, so the first boot starts the service. Turning auto-open
		// off is enough to stop the next one.
		receive(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(RelaxedTouchService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		AssistiveTouchLogic.getInstance().setAutoOpenEnable(app, false);
		receive(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void connectivityStartsTheServiceAndUpdatesTheMarketFlagFromTheServer() throws Exception {
		// MarketLogic builds the key from channel and version, so "default" and 1 give
		// "market_pass_default_1". The value "1" turns the offer flag on.
		saveValue("market_pass_default_1", "1");
		shadowOf(app).clearStartedServices();
		receive(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(RelaxedTouchService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The flag is written off the calling thread, so the test polls for it.
		waitFor(() -> MarketLogic.isOfferEnable(app));
	}

	@Test
	public void aNewThemeIsAnnouncedOnceIn48Hours() throws Exception {
		saveValue("market_pass_default_1", "1");
		// The offer flag is set directly, so it is already on when the receiver runs.
		MarketLogic.updateWhetherMarketPass(app);
		BmobObject theme = new BmobObject("t_app2");
		theme.put("package_name", "test.theme.blue");
		theme.put("publish", 1);
		// Category "1" matches the touch-theme category that ThemeLogic queries.
		theme.put("category", "1");
		theme.save();
		receive(ConnectivityManager.CONNECTIVITY_ACTION);
		// The second broadcast is sent only after the first has saved its check time, so it falls
		// inside the throttle window.
		waitFor(() -> app.getSharedPreferences("config", Context.MODE_PRIVATE).contains("last_check_theme_time"));
		receive(ConnectivityManager.CONNECTIVITY_ACTION);
		int themes = 0;
		for (Notification notification : shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (app.getString(R.string.msg_notification_new_theme).equals(
					notification.extras.getString(Notification.EXTRA_TEXT))) {
				themes++;
				assertEquals(MainActivity.class.getName(),
						shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
			}
		}
		// Only notifications with the new-theme text are counted. Exactly one must exist, and
		// tapping it opens the main screen.
		assertEquals(1, themes);
	}

	@Test
	public void pushMessagesAreNotifiedOnceIn48HoursWithTheirActions() throws Exception {
		// ids 1001 to 1003 come from each message's time cast to int. Actions 1, 2 and 3 are
		// expected to open recommendations, the main screen, and the market page of the target.
		saveValue("message", "[{\"title\":\"Apps\",\"text\":\"a\",\"action\":1,\"time\":1001},"
				+ "{\"title\":\"Main\",\"text\":\"b\",\"action\":2,\"time\":1002},"
				+ "{\"title\":\"Market\",\"text\":\"c\",\"action\":3,\"target\":\"test.market.app\",\"time\":1003}]");
		receive(ConnectivityManager.CONNECTIVITY_ACTION);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(AppRecommendActivity.class.getName(),
				shadowOf(shadowOf(nm).getNotification(1001).contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(),
				shadowOf(shadowOf(nm).getNotification(1002).contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("market://details?id=test.market.app",
				shadowOf(shadowOf(nm).getNotification(1003).contentIntent).getSavedIntent().getDataString());
		// After cancelling, a repeat broadcast must not post message 1001 again, which shows
		// message checks are throttled too.
		nm.cancelAll();
		receive(ConnectivityManager.CONNECTIVITY_ACTION);
		assertNull(shadowOf(nm).getNotification(1001));
	}
}
