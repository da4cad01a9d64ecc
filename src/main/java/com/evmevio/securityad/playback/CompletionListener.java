/*
 * Receives the player when its end callback fires, delivered on the player's handler.
 */
package com.evmevio.securityad.playback;

public interface CompletionListener {
    void onCompleted(AbstractAdPlayer player);
}
