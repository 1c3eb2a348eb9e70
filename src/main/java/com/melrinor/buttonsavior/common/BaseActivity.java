package com.melrinor.buttonsavior.common;

import android.app.Activity;

/**
 * Base of the app's screens; they share the platform's Activity behaviour.
 */
public class BaseActivity extends Activity {
}
