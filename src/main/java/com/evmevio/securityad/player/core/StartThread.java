/*
 * Runs the blocking start of a player's backend off the caller's thread. Then, under the player's
 * stateLock, it records the outcome unless a stop was requested in the meantime: PLAYING on
 * success, IDLE on failure. The listener then gets the result along with ErrorReporter's last
 * error code.
 */
package com.evmevio.securityad.player.core;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.traffic.TrafficManager;

final class StartThread extends Thread
{
    final Player2 player;

    StartThread(final Player2 player) {
        super();
        this.player = player;
    }

    @Override
    public final void run()
    {
        boolean result = false;
        // If a stop was requested before this thread ran, the backend check is skipped and result
        // stays false.
        if (!this.player.stopRequested) {
            result = this.player.backend.checkPreconditions();
        }
        synchronized (this.player.getStateLock())
        {
            // Checked again under the lock, because stop may have run while checkPreconditions was
            // blocking. In that case no state change or callback happens here.
            if (!this.player.stopRequested) {
                if (result) {
                    // The clock is registered only after a successful check and, under stateLock,
                    // before any stop; StopThread removes it again.
                    TrafficManager.getInstance().addListener(this.player.clock);
                    this.player.setState(PlayState.PLAYING);
                }
                else {
                    this.player.setState(PlayState.IDLE);
                    new Throwable("开启播放失败" + ErrorReporter.getInstance().getLastErrorCode());
                }
                if (this.player.listener != null) {
                    final int errorCode = ErrorReporter.getInstance().getLastErrorCode();
                    this.player.listener.onStartResult(result, errorCode, this.player.getBackend());
                }
            }
        }
    }
}
