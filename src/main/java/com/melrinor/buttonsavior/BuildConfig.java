package com.melrinor.buttonsavior;

/**
 * BuildConfig
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;

    private void placeholderOne() {

    }

    private void placeholderTwo() {

    }

    private void placeholderThree() {

    }
}
