/*
 * Passes a backend's error event to the ErrorListener set through setStateListener. Every backend
 * type the manager creates gets this one instance.
 */
package com.evmevio.securityad.player.manager;

import com.evmevio.securityad.playback.AbstractAdPlayer;
import com.evmevio.securityad.playback.ErrorListener;

final class FinishCallbackAdapter implements ErrorListener
{
    final PlayerManager manager;

    FinishCallbackAdapter(final PlayerManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onError(final AbstractAdPlayer session) {
        if (this.manager.callback != null) {
            this.manager.callback.onError(session);
        }
    }
}
