/*
 * Called from StartThread and StopThread with a player's start result and stop completion.
 */
package com.evmevio.securityad.player.core;

import com.evmevio.securityad.playback.AbstractAdPlayer;

public interface PlayerListener
{
    void onStopped(AbstractAdPlayer session);

    void onStartResult(boolean success, int error, AbstractAdPlayer session);
}
