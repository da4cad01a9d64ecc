/*
 * Finishes a player's stop off the caller's thread. It waits for the player to be started, resets
 * the backend, removes the player's clock from TrafficManager, and then tells the listener. The
 * listener is notified after the reset, so a player the group starts next runs only after this
 * backend has been reset.
 */
package com.evmevio.securityad.player.core;

import com.evmevio.securityad.traffic.TrafficManager;

final class StopThread extends Thread
{
    final Player2 player;

    StopThread(final Player2 player) {
        super();
        this.player = player;
    }

    @Override
    public final void run()
    {
        // Wait until the player has been started before releasing the backend.
        for (int i = 0; i < Player2.maxWaitCount; i++) {
            if (this.player.started) {
                break;
            }
            try {
                Thread.sleep((long)Player2.waitIntervalMs);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Checked after the sleep, so all maxWaitCount sleeps happen first. Giving up returns
            // before the reset, which leaves the clock registered and the listener never called.
            if (Player2.maxWaitCount - 1 == i) {
                new Throwable("不应该发生，开启预览阻塞!");
                return;
            }
        }
        this.player.backend.reset();
        TrafficManager.getInstance().removeListener(this.player.clock);
        if (this.player.listener != null) {
            this.player.listener.onStopped(this.player.getBackend());
        }
    }
}
