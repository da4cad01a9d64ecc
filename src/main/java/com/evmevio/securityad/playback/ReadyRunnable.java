/*
 * Runnable that ReadyRelay posts; when run, it calls the owner's readyListener with the owner on
 * the handler's thread.
 */
package com.evmevio.securityad.playback;

final class ReadyRunnable extends Object
implements Runnable {
    final ReadyRelay relay;
    ReadyRunnable(ReadyRelay relay) {
        this.relay = relay;
    }

    @Override
    public final void run() {
        this.relay.owner.readyListener.onReady(this.relay.owner);
    }
}
