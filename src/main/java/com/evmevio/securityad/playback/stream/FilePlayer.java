/*
 * Plays a media file from a UrlPreview's url through the PlayM4 Player onto the preview's surface
 * holder. start2 acquires a port, registers the file-index and file-end callbacks, then opens and
 * plays the file, undoing every step already done if a later one fails. stop2 releases the port
 * and the holder callback. Seek, duration and position query the open port, and seek converts a
 * millisecond target into a frame number. Recording, control, PTZ, progress and end listeners are
 * inert here.
 */
package com.evmevio.securityad.playback.stream;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack.PlayerFileRefCB;

import com.evmevio.securityad.preview.model.PreviewSession;
import com.evmevio.securityad.preview.model.UrlPreview;
import com.evmevio.securityad.stream.PlaySource;

public final class FilePlayer extends BasePlayer {
    // ~ Static/Instance fields ==================================================================
    // - PRIVATE --------------------------------------------------------------
    private PlayerFileRefCB fileRefCallback = null;

    // ~ Constructor =============================================================================
    public FilePlayer(PreviewSession session) {
        super(session);

        // Created once per player and registered again on each start2 through setFileRefCB.
        fileRefCallback = new FileRefCallback(this);
    }

    /**
     * Ignores its argument; the source used by start2 comes from getSource and must be a
     * UrlPreview.
     */
    @Override
    public final void setSource(PlaySource source) {
    }

    /**
     * Maps the target proportionally onto the frame count: with a 60000 ms duration, 1500 frames
     * and toMs 30000, fraction is 0.5 and frame 750 is set. A non-positive duration, including the
     * -1 error result of getDuration, returns false.
     */
    @Override
    public final boolean seek(long toMs) {
        if (-1 == port ||
                PlayState.STOP == state || PlayState.START == state) {
            lastError = 5607;
            return false;
        }

        final long duration = getDuration();
        if (0 >= duration) {
            return false;
        }

        final int frames = getFileTotalFrame();
        double fraction = (double) toMs / (double) duration;

        int offset = (int) (frames * fraction);
        if (!Player.getInstance().setCurrentFrameNum(port, offset)) {
            setPlayerError(Player.getInstance().getLastError(port));
            return false;
        }

        return true;
    }

    // ------------------------------------------------------------
    // PlayControl Handlers
    // ------------------------------------------------------------
    @Override
    public final void setProgressCallback(ProgressListener cb) {
    }

    /**
     * Discards the listener it is given, like setProgressCallback above.
     */
    @Override
    public final void setEndCallback(EndListener cb) {
    }

    /**
     * Runs under stateLock so it cannot interleave with stop2. A port already held fails with
     * 5607, and a surface that never becomes ready fails with 5606.
     */
    @Override
    public final boolean start2() {
        synchronized (stateLock) {
            final UrlPreview source = (UrlPreview) getSource();

            if (!waitForSurface()) {
                lastError = 5606;
                return false;
            }

            if (-1 != port) {
                lastError = 5607;
                return false;
            }

            // State moves to START before the port is taken, so seek, duration and position keep
            // rejecting calls until play succeeds.
            state = PlayState.START;
            source.holder.addCallback(this);
            port = Player.getInstance().getPort();
            if (-1 == port) {
                state = PlayState.STOP;
                setPlayerError(Player.getInstance().getLastError(port));
                return false;
            }

            // Each failure from here on undoes the earlier steps in reverse order, stopping,
            // closing and freeing the port as needed. It then resets port to -1 and state to STOP
            // so a later start2 can try again.
            if (!Player.getInstance().setFileRefCB(port, fileRefCallback)) {
                state = PlayState.STOP;
                setPlayerError(Player.getInstance().getLastError(port));
                Player.getInstance().freePort(port);
                port = -1;

                return false;
            }

            if (!Player.getInstance().openFile(port, source.url)) {
                state = PlayState.STOP;
                setPlayerError(Player.getInstance().getLastError(port));
                Player.getInstance().freePort(port);
                port = -1;

                return false;
            }

            if (!Player.getInstance().play(port, source.holder)) {
                state = PlayState.STOP;
                setPlayerError(Player.getInstance().getLastError(port));
                Player.getInstance().closeFile(port);
                Player.getInstance().freePort(port);
                port = -1;

                return false;
            }

            if (!Player.getInstance().setFileEndCB(port, fileEndCallback)) {
                state = PlayState.STOP;
                setPlayerError(Player.getInstance().getLastError(port));
                Player.getInstance().stop(port);
                Player.getInstance().closeFile(port);
                Player.getInstance().freePort(port);
                port = -1;

                return false;
            }

            state = PlayState.PLAY;
            return true;
        }
    }

    @Override
    public final void stop2() {
        synchronized (stateLock) {
            // STOP is set before teardown so the state guards in the other methods reject calls at
            // once; the holder callback is removed only when a port was held.
            state = PlayState.STOP;

            if (port >= 0) {
                stopPlayer();

                // 注销回调函数
                ((UrlPreview) getSource()).holder.removeCallback(this);
            }
        }
    }

    /**
     * Only a playing file can pause and only a paused one can resume; the pause flag 1 pauses and
     * 0 resumes.
     */
    @Override
    public final boolean pause2() {
        if (-1 == port || PlayState.PLAY != state) {
            lastError = 5607;
            return false;
        }

        if (!Player.getInstance().pause(port, 1)) {
            setPlayerError(Player.getInstance().getLastError(port));
            return false;
        }

        state = PlayState.PAUSE;
        return true;
    }

    @Override
    public final boolean resume2() {
        if (-1 == port || PlayState.PAUSE != state) {
            lastError = 5607;
            return false;
        }

        if (!Player.getInstance().pause(port, 0)) {
            setPlayerError(Player.getInstance().getLastError(port));
            return false;
        }

        state = PlayState.PLAY;
        return true;
    }

    /**
     * Returns -1 in two cases: when the port is not ready, recording 5607, and when the library
     * fails, recording its error.
     */
    private final int getFileTotalFrame() {
        if (-1 == port ||
                PlayState.STOP == state || PlayState.START == state) {
            lastError = 5607;
            return -1;
        } else {
            int ret = Player.getInstance().getFileTotalFrames(port);
            if (-1 == ret) {
                setPlayerError(Player.getInstance().getLastError(port));
            }
            return ret;
        }
    }

    @Override
    public final long getDuration() {
        if (-1 == port ||
                PlayState.STOP == state || PlayState.START == state) {
            lastError = 5607;
            return -1;
        } else {
            // seek divides a millisecond target by this value, so it is treated as milliseconds.
            long ret = Player.getInstance().getFileTime(port);
            if (-1 == ret) {
                setPlayerError(Player.getInstance().getLastError(port));
            }
            return ret;
        }
    }

    /**
     * Recording is not supported for files: returns false without touching lastError.
     */
    @Override
    public final boolean stopRecord() {
        return false;
    }

    @Override
    public final int getPosition() {
        if (-1 == port ||
                PlayState.STOP == state || PlayState.START == state) {
            lastError = 5607;
            return -1;
        } else {
            int ret = Player.getInstance().getPlayedTime(port);
            if (-1 == ret) {
                setPlayerError(Player.getInstance().getLastError(port));
            }
            return ret;
        }
    }

    /**
     * Also returns false without setting lastError, as do startRecord and sendPtz below.
     */
    @Override
    public final boolean sendControl(int code, int action) {
        return false;
    }

    @Override
    public final boolean startRecord(String name, String value) {
        return false;
    }

    @Override
    public final boolean sendPtz(boolean stop, int code, int speed) {
        return false;
    }
}
