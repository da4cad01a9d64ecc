/*
 * Logs playback throwables as warnings under tag "4500" with a fixed message.
 */
package com.evmevio.securityad.util2;

import android.util.Log;

public final class ErrorReporter {
    public static void logPlayError(Throwable throwable) {
        Log.w(Integer.toString(4500), "Play Component", throwable);
    }
}
