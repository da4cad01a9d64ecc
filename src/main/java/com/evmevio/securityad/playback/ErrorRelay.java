/*
 * EndListener that a playback control calls when playback ends; it forwards the event to the
 * owner's completionListener by posting an ErrorRunnable.
 */
package com.evmevio.securityad.playback;

import com.evmevio.securityad.playback.stream.EndListener;

final class ErrorRelay extends Object
implements EndListener {
    final AbstractAdPlayer owner;
    ErrorRelay(AbstractAdPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onEnd() {
        // Without a completion listener, the event is dropped.
        if(this.owner.completionListener != null) {
            this.owner.handler.post(new ErrorRunnable(this));
        }

    }
}
