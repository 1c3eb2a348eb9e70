package com.melrinor.buttonsavior.common.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 对话框
 */
public class DialogPlus {
	/**
	 * Builds the dialog with the platform's AlertDialog: icon, title, message and one positive
	 * button, all given as resource ids.
	 */
	public static class Builder extends AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
