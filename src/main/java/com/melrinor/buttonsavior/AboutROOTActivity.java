/*
 * Shows a static screen by inflating the about-root layout when created, with no other behavior or
 * state.
 */
package com.melrinor.buttonsavior;

import android.os.Bundle;

import com.melrinor.buttonsavior.common.BaseActivity;

/**
 * 关于ROOT的说明界面
 */
public class AboutROOTActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about_root);
	}

	private void placeholderOne() {

	}

	private void placeholderTwo() {

	}

	private void placeholderThree() {

	}
}
