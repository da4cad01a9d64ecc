/*
 * Receives the player when its stop callback fires, delivered through ReadyRelay and
 * ReadyRunnable.
 */
package com.evmevio.securityad.playback;

public interface ReadyListener {
    void onReady(AbstractAdPlayer player);
}
