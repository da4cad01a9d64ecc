/*
 * Carries one start result from a player's StartThread onto the group's handler and passes it
 * unchanged to the group's ManagerListener. In PlayerManager, that listener forwards it to
 * onPreviewResult.
 */
package com.evmevio.securityad.player.manager;

import com.evmevio.securityad.playback.AbstractAdPlayer;

final class StartEventTask implements Runnable
{
    private final boolean success;
    private final int error;
    private final AbstractAdPlayer session;
    final GroupPlayerListener adapter;

    StartEventTask(final GroupPlayerListener adapter, final boolean success, final int error, final AbstractAdPlayer session) {
        super();
        this.adapter = adapter;
        this.success = success;
        this.error = error;
        this.session = session;
    }

    @Override
    public final void run() {
        final PlayerGroup group = this.adapter.group;
        final boolean success = this.success;
        final int error = this.error;
        final AbstractAdPlayer session = this.session;
        // Without a ManagerListener on the group, the result is dropped; groups that attachSession
        // creates get the manager's adapter.
        if (group.listener != null) {
            group.listener.onStartResult(success, error, session);
        }
    }
}
