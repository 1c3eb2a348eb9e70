/*
 * Shows a screen at full window brightness while it is open. onCreate saves the window's previous
 * brightness value and sets it to 1.0, and onDestroy writes the saved value back.
 */
package com.melrinor.buttonsavior;

import android.os.Bundle;
import android.view.WindowManager;

import com.melrinor.buttonsavior.common.BaseActivity;

public class ScreenLightActivity extends BaseActivity {
	private float screenBrightness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_screen_light);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// This may be the default -1, meaning no override, in which case restoring it returns the
		// window to system brightness.
		screenBrightness = lp.screenBrightness;
		lp.screenBrightness = 1.0f;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = screenBrightness;
		getWindow().setAttributes(lp);
	}
	
	private void reservedSlotOne() {}
	private void reservedSlotTwo() {}
	private void reservedSlotThree() {}
}
