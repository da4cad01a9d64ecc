/*
 * Runnable that ErrorRelay.onEnd posts; when run, it calls the owner's completionListener with the
 * owner on the handler's thread.
 */
package com.evmevio.securityad.playback;

final class ErrorRunnable extends Object
implements Runnable {
    final ErrorRelay relay;
    ErrorRunnable(ErrorRelay relay) {
        this.relay = relay;
    }

    @Override
    public final void run() {
        this.relay.owner.completionListener.onCompleted(this.relay.owner);
    }
}
