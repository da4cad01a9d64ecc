/*
 * Turns a playback backend's ready event into onPreviewStop on the manager's PreviewListener,
 * dropping it while no listener is set.
 */
package com.evmevio.securityad.player.manager;

import com.evmevio.securityad.playback.AbstractAdPlayer;
import com.evmevio.securityad.playback.ReadyListener;

final class ReadyCallbackAdapter implements ReadyListener
{
    final PlayerManager manager;

    ReadyCallbackAdapter(final PlayerManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onReady(final AbstractAdPlayer session) {
        if (this.manager.listener != null) {
            this.manager.listener.onPreviewStop(session);
        }
    }
}
