/*
 * Events a PlayerGroup reports: takeover by a queued player, a start result, and the group
 * emptying.
 */
package com.evmevio.securityad.player.manager;

import com.evmevio.securityad.playback.AbstractAdPlayer;

public interface ManagerListener
{
    void onEnd();

    void onStartResult(boolean success, int error, AbstractAdPlayer session);

    void onFinish(AbstractAdPlayer session);
}
