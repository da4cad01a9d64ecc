/*
 * Runs on a group's handler after one of its players has stopped, and decides what plays next. If
 * only the stopped player is left, the group is emptied and the manager listener's onFinish fires.
 * If more are present, only the last queued player is kept and started, and onEnd fires.
 */
package com.evmevio.securityad.player.manager;

import com.evmevio.securityad.player.core.Player2;
import com.evmevio.securityad.playback.AbstractAdPlayer;

final class EndEventTask implements Runnable
{
    private final AbstractAdPlayer session;
    final GroupPlayerListener adapter;

    EndEventTask(final GroupPlayerListener adapter, final AbstractAdPlayer session) {
        super();
        this.adapter = adapter;
        this.session = session;
    }

    @Override
    public final void run()
    {
        final PlayerGroup group = this.adapter.group;
        final AbstractAdPlayer disconnectedSession = this.session;

        synchronized (group.sessions) {
            if (group.sessions.size() <= 0) {
                return;
            }

            if (group.sessions.size() == 1) {
                group.sessions.clear();

                if (group.listener != null) {
                    group.listener.onFinish(disconnectedSession);
                }
            }
            else {
                // The most recently queued player replaces the stopped one.
                final Player2 nextPlayer = (Player2) group.sessions.get(group.sessions.size() - 1);
                // Example: after attachSession the list is [stopped, new]; clearing and re-adding
                // leaves [new] at index 0, so later peeks and stops address it.
                group.sessions.clear();
                group.sessions.add(nextPlayer);
                nextPlayer.start3();

                if (group.listener != null) {
                    final ManagerListener listener = group.listener;
                    nextPlayer.getBackend();
                    listener.onEnd();
                }
            }
        }
    }
}
