/*
 * Single-method callback taking a time in milliseconds; AbstractPlayer stores one for its
 * subclasses.
 */
package com.evmevio.securityad.playback.stream;

public interface ProgressListener {
    void onProgress(long timeMs);
}
