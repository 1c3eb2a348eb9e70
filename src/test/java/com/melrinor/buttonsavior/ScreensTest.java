/*
 * Checks five small activities under Robolectric: each is built through its lifecycle and then
 * inspected through its window, its dialog or the intent it starts. The tests share no state. The
 * brightness test writes the system setting before the activity is set up, because the asserted
 * window value is already in place right after setup. The dialog and brightness tests run the main
 * looper so posted work can run before isFinishing is checked.
 */
package com.melrinor.buttonsavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The small screens the touch actions open. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Test
	public void aboutRootShowsItsExplanation() {
		Activity activity = Robolectric.setupActivity(AboutROOTActivity.class);
		// The explanation is the first child of the content frame, so this cast fails if the
		// layout wraps it in another view.
		TextView text = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.about_root), text.getText().toString());
	}

	@Test
	public void screenLightForcesFullBrightnessUntilDestroyed() {
		ActivityController<ScreenLightActivity> controller = Robolectric.buildActivity(ScreenLightActivity.class).setup();
		// A fresh LayoutParams holds the platform default brightness (-1, no override), the value
		// the window must go back to after destroy.
		float before = new WindowManager.LayoutParams().screenBrightness;
		assertEquals(1.0f, controller.get().getWindow().getAttributes().screenBrightness, 0f);
		controller.pause().stop().destroy();
		assertEquals(before, controller.get().getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void brightnessUpdateAppliesTheSavedValueAndFinishes() {
		// 51 on the 0–255 system scale is 51/255 = 0.2, the window brightness expected below.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 51);
		Activity activity = Robolectric.setupActivity(ScreenBrightUpdateActivity.class);
		assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		// The activity does not finish at once; moving the looper clock 10 ms lets the posted
		// finish run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void screenshotGuideFinishesOnItsButton() {
		Activity activity = Robolectric.setupActivity(ScreenshotGuideActivity.class);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.guide_screenshot), shadowOf(dialog).getMessage().toString());
		// The click queues work on the main looper, so the looper is idled before the check.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void appRecommendOpensTheMarketPageOfTheClickedApp() {
		Activity activity = Robolectric.setupActivity(AppRecommendActivity.class);
		activity.findViewById(R.id.app_recommend_musicclock).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Only the package id in the market URI tells which app's card was clicked.
		assertEquals("market://details?id=com.mine.musicclock", intent.getDataString());
	}
}
