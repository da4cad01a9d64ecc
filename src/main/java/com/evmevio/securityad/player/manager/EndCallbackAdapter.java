/*
 * Forwards a backend's progress events to the manager's endListener, set through setCallback, and
 * drops them while that field is null. One instance is shared by every playback backend the
 * manager creates.
 */
package com.evmevio.securityad.player.manager;

import com.evmevio.securityad.playback.AbstractAdPlayer;
import com.evmevio.securityad.playback.ProgressListener;

final class EndCallbackAdapter implements ProgressListener
{
    final PlayerManager manager;

    EndCallbackAdapter(final PlayerManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onProgress(final AbstractAdPlayer session) {
        if (this.manager.endListener != null) {
            this.manager.endListener.onProgress(session);
        }
    }
}
