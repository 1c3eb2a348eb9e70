/*
 * Main settings screen: two checkboxes mirror flags stored by AssistiveTouchLogic, and three
 * buttons open further screens. Turning assistive touch on stores the flag and starts
 * RelaxedTouchService, which adds the floating button. Turning it off stops the service, whose
 * onDestroy removes the button and any open panel. The auto-open box only stores its flag.
 */
package com.melrinor.buttonsavior;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melrinor.buttonsavior.common.BaseActivity;
import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;

/**
 * 主界面: switches assistive touch and its start at boot, and leads to the other settings.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		final AssistiveTouchLogic assistiveTouchLogic = AssistiveTouchLogic.getInstance();

		CheckBox cbAssistiveTouch = (CheckBox) findViewById(R.id.cb_assistive_touch);
		// The stored state is set before the listener is attached, so this first setChecked cannot
		// start or stop the service.
		cbAssistiveTouch.setChecked(assistiveTouchLogic.isAssistantTouchEnable(this));
		cbAssistiveTouch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is stored before the service starts or stops, so the stored state
				// follows the box even if that call does nothing.
				assistiveTouchLogic.setAssistantTouchEnable(getApplicationContext(), isChecked);
				Intent intent = new Intent(getApplicationContext(), RelaxedTouchService.class);
				if (isChecked) {
					startService(intent);
				} else {
					stopService(intent);
				}
			}
		});

		CheckBox cbAutoOpen = (CheckBox) findViewById(R.id.cb_auto_open);
		cbAutoOpen.setChecked(assistiveTouchLogic.isAutoOpenEnable(this));
		cbAutoOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				assistiveTouchLogic.setAutoOpenEnable(getApplicationContext(), isChecked);
			}
		});

		// All three buttons share onClick below, which tells them apart by view id.
		findViewById(R.id.btn_custom_action).setOnClickListener(this);
		findViewById(R.id.btn_time_app).setOnClickListener(this);
		findViewById(R.id.btn_app_recommend).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// An id not listed falls through and does nothing.
		switch (view.getId()) {
		case R.id.btn_custom_action:
			startActivity(new Intent(getApplicationContext(), CustomActionActivity.class));
			break;
		case R.id.btn_time_app:
			// This is the same chooser intent the service falls back to when no time app is stored
			// or it cannot be launched.
			startActivity(AppChooseActivity.getTimeAppChooseIntent(getApplicationContext()));
			break;
		case R.id.btn_app_recommend:
			startActivity(new Intent(getApplicationContext(), AppRecommendActivity.class));
			break;
		}
	}
}
