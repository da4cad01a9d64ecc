/*
 * Turns a backend's completion event into onPreviewError on the manager's PreviewListener,
 * ignoring it while no listener is set. One instance serves every playback backend.
 */
package com.evmevio.securityad.player.manager;

import com.evmevio.securityad.playback.AbstractAdPlayer;
import com.evmevio.securityad.playback.CompletionListener;

final class ErrorCallbackAdapter implements CompletionListener
{
    final PlayerManager manager;

    ErrorCallbackAdapter(final PlayerManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onCompleted(final AbstractAdPlayer session) {
        if (this.manager.listener != null) {
            this.manager.listener.onPreviewError(session);
        }
    }
}
