/*
 * Relays group events to the manager's PreviewListener and removes groups that are left without
 * players.
 */
package com.evmevio.securityad.player.manager;

import com.evmevio.securityad.api.PreviewListener;
import com.evmevio.securityad.playback.AbstractAdPlayer;

final class ManagerListenerAdapter implements ManagerListener
{
    final PlayerManager manager;

    ManagerListenerAdapter(final PlayerManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onEnd() {
        if (this.manager.listener != null) {
            final PreviewListener listener = this.manager.listener;
        }
    }

    /**
     * When the stopped player was the last one, the group for its surface is dropped from the
     * manager, so the next start on that surface builds a new group. The PreviewListener then gets
     * onPreviewStart with the stopped backend.
     */
    @Override
    public final void onFinish(final AbstractAdPlayer session) {
        final PlayerGroup entry = this.manager.findGroup(session.surfaceView);
        if (entry != null && entry.getSessionCount() == 0) {
            synchronized (this.manager.sessions) {
                this.manager.sessions.remove(entry);
            }
        }
        if (this.manager.listener != null) {
            this.manager.listener.onPreviewStart(session);
        }
    }

    @Override
    public final void onStartResult(final boolean success, final int error, final AbstractAdPlayer session) {
        if (this.manager.listener != null) {
            this.manager.listener.onPreviewResult(success, error, session);
        }
    }
}
