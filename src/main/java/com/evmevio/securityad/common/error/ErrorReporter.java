/*
 * Process-wide holder of one last error code. Every report method stores the code, overwriting the
 * previous one with no history, and every getter returns it. Messages are looked up by resource
 * name at run time, so a code without an "error_<code>" string falls back to the general
 * unknown-error text.
 */
package com.evmevio.securityad.common.error;

import android.content.Context;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;

/**
 * Keeps the last error code that the device SDK, the cloud SDK or the program reported, and turns
 * an error code into the text shown to the user (string resource "error_<code>", else a general
 * text with the code).
 */
public final class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    /**
     * volatile, so a code stored on an SDK thread is seen by the UI thread; 0 until the first
     * report.
     */
    private volatile int lastError = 0;

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(int errorCode) {
        lastError = errorCode;
    }

    public void reportError(int errorCode) {
        report(errorCode);
    }

    public void reportCasError(int errorCode) {
        report(errorCode);
    }

    public void reportErrorMessage(int errorCode) {
        report(errorCode);
    }

    public int getLastError() {
        return lastError;
    }

    public int getLastErrorCode() {
        return lastError;
    }

    public int getErrorCode() {
        return lastError;
    }

    public String getErrorMessage() {
        return getErrorMessage(lastError);
    }

    public String getErrorString(int errorCode) {
        return getErrorMessage(errorCode);
    }

    public String getErrorMessage(int errorCode) {
        Context context = CustomApplication.getInstance();
        // getIdentifier returns 0 when no resource has that name. Example: code 7 looks for the
        // string error_7.
        int id = context.getResources().getIdentifier("error_" + errorCode, "string", context.getPackageName());
        if (id != 0) {
            return context.getString(id);
        }
        // The general text is formatted with the code as its argument, so the user still sees the
        // number.
        return context.getString(R.string.kErrorUnknown, errorCode);
    }
}
