/*
 * Wraps one AbstractAdPlayer backend and runs its start and stop on background threads. start3
 * sets STARTING and launches StartThread once. stop sets stopRequested, marks the backend stopped
 * and launches StopThread once, and both threads order themselves through stateLock. Playback,
 * PTZ, recording and sound calls go straight to the backend. The PlayerClock made here is what
 * StartThread registers with TrafficManager and StopThread removes.
 */
package com.evmevio.securityad.player.core;

import com.evmevio.securityad.playback.AbstractAdPlayer;
import com.evmevio.securityad.ui.component.geometry.RectBounds;

public final class Player2
{
    protected PlayerListener listener;
    protected boolean started;
    private PlayState state;
    /**
     * Shared with StartThread so that a stop and the end of a start cannot interleave.
     */
    private Object stateLock;
    AbstractAdPlayer backend;
    Clock clock;
    /**
     * Set only by stop, and neither stop nor start3 resets it, so a second stop call does nothing.
     */
    protected boolean stopRequested;
    /**
     * With the defaults, StopThread polls up to 600 times, 50 ms apart, which is about 30 seconds.
     * Both values are static and shared by every player.
     */
    public static int maxWaitCount = 600;
    public static int waitIntervalMs = 50;

    public Player2(AbstractAdPlayer backend)
    {
        super();
        this.state = PlayState.IDLE;
        this.stateLock = new Object();
        this.started = false;
        this.stopRequested = false;
        this.listener = null;
        this.backend = null;
        this.clock = null;

        this.backend = backend;
        this.clock = new PlayerClock(this);
    }

    /**
     * Only the first call starts anything, because started is never set back to false.
     */
    public final synchronized void start3() {
        if (!started) {
            started = true;
            state = PlayState.STARTING;
            StartThread t = new StartThread(this);
            t.start();
        }
    }

    public final void setState(PlayState state) {
        this.state = state;
    }

    public final void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public final boolean ptzPreset(int command, int preset) {
        return backend.ptzPreset(command, preset);
    }

    public final boolean ptzControl(boolean stop, int command, int speed) {
        return backend.ptzControl(stop, command, speed);
    }

    public final boolean setDisplayArea(boolean isFullScreen, RectBounds rect1, RectBounds rect2) {
        return backend.setClipRects(isFullScreen, rect1, rect2);
    }

    /**
     * Acts only on a started player that has not yet been asked to stop. The flag, markStopped and
     * STOPING are set together under stateLock, so a StartThread that is still finishing sees the
     * stop and reports nothing.
     */
    public final synchronized void stop() {
        if (started && !stopRequested) {
            synchronized (stateLock) {
                stopRequested = true;
                backend.markStopped();
                state = PlayState.STOPING;
            }
            StopThread t = new StopThread(this);
            t.start();
        }
    }

    public final boolean pause() {
        return backend.pause();
    }

    public final boolean resume() {
        return backend.resume();
    }

    public final boolean playFaster() {
        return backend.playFaster();
    }

    public final boolean playSlower() {
        return backend.playSlower();
    }

    public final boolean capturePicture() {
        return backend.capturePicture();
    }

    public final boolean startRecord() {
        return backend.startRecord();
    }

    public final boolean stopRecord() {
        return backend.stopRecord();
    }

    public final boolean openSound() {
        return backend.openSound();
    }

    public final boolean closeSound() {
        return backend.closeSound();
    }

    public final AbstractAdPlayer getBackend() {
        return backend;
    }

    public final PlayState getState() {
        return state;
    }

    public final Object getStateLock() {
        return stateLock;
    }
}
