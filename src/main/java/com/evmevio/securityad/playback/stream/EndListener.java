/*
 * Single-method callback, onEnd, with no arguments; PlayControl.setEndCallback takes it.
 */
package com.evmevio.securityad.playback.stream;

public interface EndListener {
    void onEnd();
}
