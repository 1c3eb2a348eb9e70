/*
 * Applies the stored screen brightness to its own window and then finishes itself 10 ms later via
 * a Handler, so it appears only briefly.
 */
package com.melrinor.buttonsavior;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;

public class ScreenBrightUpdateActivity  extends Activity {
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int screenBrightness = AssistiveTouchLogic.getInstance().getScreenBrightness(getApplicationContext());
		Window mywindow = getWindow();
		WindowManager.LayoutParams lp = mywindow.getAttributes();
		// The stored value is on a 0–255 scale, while window brightness uses 0.0–1.0. For example,
		// 128 becomes about 0.502.
		lp.screenBrightness = screenBrightness / 255.0f;
		mywindow.setAttributes(lp);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ScreenBrightUpdateActivity.this.finish();
			}
		}, 10L);
	}
	
	private void reservedSlotOne() {}
	private void reservedSlotTwo() {}
	private void reservedSlotThree() {}
}
