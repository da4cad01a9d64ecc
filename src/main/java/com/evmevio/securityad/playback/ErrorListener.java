/*
 * Receives the player when recording storage runs full, delivered through CompletionRunnable.
 */
package com.evmevio.securityad.playback;

public interface ErrorListener {
    void onError(AbstractAdPlayer player);
}
