/*
 * Runnable that CompletionRelay.onStorageFull posts; when run, it hands the owning player to that
 * player's errorListener on the handler's thread.
 */
package com.evmevio.securityad.playback;

final class CompletionRunnable extends Object
implements Runnable {
    final CompletionRelay relay;
    CompletionRunnable(CompletionRelay relay) {
        this.relay = relay;
    }

    @Override
    public final void run() {
        this.relay.owner.errorListener.onError(this.relay.owner);
    }
}
