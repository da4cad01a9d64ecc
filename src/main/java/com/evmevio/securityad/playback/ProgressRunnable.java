/*
 * Runnable that ProgressDispatcher posts; it passes the player rather than the value, which is
 * available as the entity's playbackTime.
 */
package com.evmevio.securityad.playback;

final class ProgressRunnable extends Object
implements Runnable {
    final ProgressDispatcher dispatcher;
    ProgressRunnable(ProgressDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        this.dispatcher.owner.progressListener.onProgress(this.dispatcher.owner);
    }
}
