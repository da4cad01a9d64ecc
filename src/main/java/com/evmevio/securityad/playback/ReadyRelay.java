/*
 * Task that the control runs as its stop callback; it posts a ReadyRunnable to the owner's handler
 * when a readyListener is set.
 */
package com.evmevio.securityad.playback;

import com.evmevio.securityad.playback.stream.Task;

final class ReadyRelay extends Object
implements Task {
    final AbstractAdPlayer owner;
    ReadyRelay(AbstractAdPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Without a ready listener, the event is dropped.
        if(this.owner.readyListener != null) {
            this.owner.handler.post(new ReadyRunnable(this));
        }

    }
}
