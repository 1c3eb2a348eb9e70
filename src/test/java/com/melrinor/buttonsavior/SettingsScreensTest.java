/*
 * Drives the main settings activity, the gesture action screens and the panel slot chooser,
 * checking what each click changes in the saved settings and which activities or service calls
 * follow. Settings are read back through the AssistiveTouchLogic and MainPanelLogic singletons.
 * Service starts and stops are read from the application's shadow. The gesture test passes the
 * intent from one screen to the next, then resumes the first screen so it shows the saved choice.
 */
package com.melrinor.buttonsavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinor.buttonsavior.bean.MainPanelBean;
import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;
import com.melrinor.buttonsavior.logic.MainPanelLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen, the gesture actions and the panel slot chooser. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	/**
	 * Robolectric's application for the test; its shadow records the service starts and stops
	 * checked below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void mainScreenSwitchesTheServiceAndOpensTheOtherScreens() {
		Activity main = Robolectric.setupActivity(MainActivity.class);
		// Starting the app already starts the touch service, so the record is cleared to leave
		// only what the clicks cause.
		shadowOf(app).clearStartedServices();
		// Assistive touch begins on, so the first click turns it off and stops the service, and
		// the second click turns it back on and starts it.
		main.findViewById(R.id.cb_assistive_touch).performClick();
		assertFalse(AssistiveTouchLogic.getInstance().isAssistantTouchEnable(app));
		assertEquals(RelaxedTouchService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		main.findViewById(R.id.cb_assistive_touch).performClick();
		assertTrue(AssistiveTouchLogic.getInstance().isAssistantTouchEnable(app));
		assertEquals(RelaxedTouchService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Auto open also begins on, and one click turns it off.
		main.findViewById(R.id.cb_auto_open).performClick();
		assertFalse(AssistiveTouchLogic.getInstance().isAutoOpenEnable(app));

		main.findViewById(R.id.btn_custom_action).performClick();
		assertEquals(CustomActionActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btn_time_app).performClick();
		// The time app button opens the app chooser, which is told its purpose through the
		// "request" extra.
		assertEquals(AppChooseActivity.REQUEST_TIME_APP_CHOOSE,
				shadowOf(main).getNextStartedActivity().getIntExtra("request", 0));
		main.findViewById(R.id.btn_app_recommend).performClick();
		assertEquals(AppRecommendActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void choosingAGestureActionChangesItsLabel() {
		// The controller is kept so the screen can be paused and resumed after the choice is made.
		ActivityController<CustomActionActivity> controller = Robolectric.buildActivity(CustomActionActivity.class)
				.setup();
		CustomActionActivity custom = controller.get();
		TextView doubleTap = (TextView) custom.findViewById(R.id.tv_action_double_click);
		assertEquals("Home", doubleTap.getText().toString());

		custom.findViewById(R.id.lay_custom_action_double_click).performClick();
		Intent intent = shadowOf(custom).getNextStartedActivity();
		// The double tap row passes type 2 to the chooser, which uses it to know which gesture it
		// is setting.
		assertEquals(2, intent.getIntExtra("type", 0));
		CustomActionChooseActivity choose = Robolectric.buildActivity(CustomActionChooseActivity.class, intent).setup()
				.get();
		ListView list = (ListView) choose.findViewById(R.id.lv_main_panel_item);
		// The click position is the type constant itself, so the list must keep its rows in type
		// order.
		list.performItemClick(null, MainPanelBean.TYPE_APP_LAUNCHER, 0);
		assertTrue(choose.isFinishing());

		// The label shows the new action only after pause and resume, so it is refreshed on resume
		// rather than when the chooser saves.
		controller.pause().resume();
		assertEquals("App launcher", doubleTap.getText().toString());
	}

	@Test
	public void choosingASlotTypeSavesItAndRestartsTheService() {
		// Slot 4 of panel 1 is changed, and slot 3 is read afterwards to show that its neighbour
		// keeps lock screen.
		MainPanelBean slot = MainPanelLogic.getInstance().getMainPanelBeans(app, 1).get(4);
		Intent intent = new Intent(app, MainPanelChooseActivity.class).putExtra("main_panel_bean", slot)
				.putExtra("panel", 1);
		Activity choose = Robolectric.buildActivity(MainPanelChooseActivity.class, intent).setup().get();
		// The service start from app startup is cleared so that only the restart caused by the
		// choice is seen.
		shadowOf(app).clearStartedServices();
		((ListView) choose.findViewById(R.id.lv_main_panel_item)).performItemClick(null, MainPanelBean.TYPE_BRIGHTNESS, 0);
		assertEquals(MainPanelBean.TYPE_BRIGHTNESS, MainPanelLogic.getInstance().getMainPanelBeans(app, 1).get(4).type);
		assertEquals(MainPanelBean.TYPE_LOCK_SCREEN, MainPanelLogic.getInstance().getMainPanelBeans(app, 1).get(3).type);
		assertTrue(choose.isFinishing());
		// A stop followed by a start shows that the service was restarted to pick up the new slot.
		assertEquals(RelaxedTouchService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(RelaxedTouchService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
