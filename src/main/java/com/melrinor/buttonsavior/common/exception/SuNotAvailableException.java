/*
 * Checked exception for when root (su) access is unavailable; each of its four constructors passes
 * its arguments to the matching Exception constructor.
 */
package com.melrinor.buttonsavior.common.exception;

/**
 * Root权限不可用时抛出
 */
public class SuNotAvailableException extends Exception {

    public SuNotAvailableException() {
        super();
    }

    public SuNotAvailableException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public SuNotAvailableException(String message) {
        super(message);
    }

    public SuNotAvailableException(Throwable throwable) {
        super(throwable);
    }
}
