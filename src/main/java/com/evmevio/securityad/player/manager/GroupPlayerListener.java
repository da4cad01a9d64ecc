/*
 * Moves a player's start and stop callbacks off its worker thread by posting them to the group's
 * handler as StartEventTask and EndEventTask. This way, changes to the group's list and the
 * manager callbacks run on that handler's thread.
 */
package com.evmevio.securityad.player.manager;

import com.evmevio.securityad.player.core.PlayerListener;
import com.evmevio.securityad.playback.AbstractAdPlayer;

final class GroupPlayerListener implements PlayerListener
{
    final PlayerGroup group;

    GroupPlayerListener(final PlayerGroup group) {
        super();
        this.group = group;
    }

    @Override
    public final void onStopped(final AbstractAdPlayer session) {
        this.group.handler.post(new EndEventTask(this, session));
    }

    @Override
    public final void onStartResult(final boolean success, final int error, final AbstractAdPlayer session) {
        this.group.handler.post(new StartEventTask(this, success, error, session));
    }
}
