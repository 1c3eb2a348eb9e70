/*
 * Shows a guide dialog about taking screenshots, with a single confirm button. Pressing the button
 * dismisses the dialog and ends the activity, which sets no layout of its own.
 */
package com.melrinor.buttonsavior;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.melrinor.buttonsavior.common.ui.DialogPlus;

public class ScreenshotGuideActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogPlus.Builder builder = new DialogPlus.Builder(this);
		builder.setIcon(R.drawable.ic_alert);
		builder.setTitle(R.string.title_guide_screenshot);
		builder.setMessage(R.string.guide_screenshot);
		builder.setPositiveButton(R.string.i_got_it,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ScreenshotGuideActivity.this.finish();
					}
				});
		// The dialog is the only thing this activity displays.
		builder.create().show();
	}
	
	private void reservedSlotOne() {}
	private void reservedSlotTwo() {}
	private void reservedSlotThree() {}
}
