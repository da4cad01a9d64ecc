/*
 * Single-method callback with a no-argument run; PlayControl.setStopCallback takes it.
 */
package com.evmevio.securityad.playback.stream;

public interface Task {
    void run();
}
