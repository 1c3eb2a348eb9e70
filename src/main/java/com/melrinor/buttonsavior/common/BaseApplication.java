package com.melrinor.buttonsavior.common;

/**
 * Base of the app's Application class.
 */
public class BaseApplication extends android.app.Application {
}
