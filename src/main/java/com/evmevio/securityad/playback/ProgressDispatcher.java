/*
 * Receives progress values from the playback control, stores each one in the entity's playbackTime
 * and posts a ProgressRunnable, so the owner's progressListener is called on the handler's thread.
 */
package com.evmevio.securityad.playback;

import com.evmevio.securityad.playback.stream.ProgressListener;

final class ProgressDispatcher extends Object
implements ProgressListener {
    final AbstractAdPlayer owner;
    ProgressDispatcher(AbstractAdPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(long progress) {
        // Without a listener, the entity's playbackTime is not updated either.
        if(owner.progressListener != null) {
            owner.getAdEntity().playbackTime = progress;
            owner.handler.post(new ProgressRunnable(this));
        }
    }
}
