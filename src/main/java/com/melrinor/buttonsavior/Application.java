/*
 * Starts RelaxedTouchService as the process is created whenever AssistiveTouchLogic reports
 * assistive touch enabled, so the service comes back each time the app process starts with that
 * setting on.
 */
package com.melrinor.buttonsavior;

import android.content.Intent;

import com.melrinor.buttonsavior.common.BaseApplication;
import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;

/**
 * Application
 */
public class Application extends BaseApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		if (AssistiveTouchLogic.getInstance().isAssistantTouchEnable(getApplicationContext())) {
			startService(new Intent(getApplicationContext(), RelaxedTouchService.class));
		}
	}

	private void placeholderOne() {

	}

	private void placeholderTwo() {

	}

	private void placeholderThree() {

	}
}
