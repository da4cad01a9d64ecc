/*
 * Plays back a time range of recordings from a device logged in through the net SDK, with the
 * PlayM4 player at port. start2 opens playback by time on the source's login and channel, hooks
 * the data callback, starts it, and waits for the first frame before registering the progress poll
 * and the exception listener; stop2 unregisters both and stops the playback. pendingHandle, port,
 * state and opened are shared with the callbacks, and start2 and stop2 hold stateLock while they
 * change them. Once the progress poll sets opened, pause2 and resume2 only toggle the decoder.
 */
package com.evmevio.securityad.playback.stream;

import com.evmevio.securityad.util.ExceptionCallbackManager;
import com.evmevio.securityad.util.ExceptionListener;
import com.evmevio.securityad.util2.TaskPollThread;
import com.evmevio.securityad.player.model.ErrorResult;
import com.evmevio.securityad.player.model.Range;
import com.evmevio.securityad.preview.model.PreviewSession;
import com.evmevio.securityad.preview.model.ScheduledPlayback;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.hikvision.netsdk.PlaybackCallBack;

import java.util.Calendar;

import org.MediaPlayer.PlayM4.Player;

public final class HikPlaybackTask extends AbstractPlayer {
    /**
     * Registered on the playback handle in start2 so the SDK pushes stream bytes into
     * onStreamData.
     */
    private PlaybackCallBack dataCallback = null;
    /**
     * Added to the exception callback manager only after a successful start2, and removed in stop2
     * while the handle is still live.
     */
    private ExceptionListener eventListener = null;

    public HikPlaybackTask(PreviewSession session) {
        super(session);
        dataCallback = new HikPlaybackCallback(this);
        sdk = new HikProgressListener(this);
        eventListener = new HikEventListener(this);
    }

    /**
     * Calendar months count from 0, so March (2) becomes dwMonth 3. Milliseconds are dropped, and
     * the fields are read in the calendar's own time zone.
     */
    private static NET_DVR_TIME toNetTime(Calendar calendar) {
        NET_DVR_TIME netDvrTime = new NET_DVR_TIME();
        netDvrTime.dwYear = calendar.get(Calendar.YEAR);
        netDvrTime.dwMonth = calendar.get(Calendar.MONTH) + 1;
        netDvrTime.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        netDvrTime.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        netDvrTime.dwMinute = calendar.get(Calendar.MINUTE);
        netDvrTime.dwSecond = calendar.get(Calendar.SECOND);
        return netDvrTime;
    }

    @Override // pause
    public final boolean pause2() {
        boolean success = false;
        // Only a playing task with an open decoder port can pause; anything else sets error 5607
        // and returns false.
        if (-1 != port && PlayState.PLAY == state) {
            if (!Player.getInstance().pause(port, 1)) {
                setPlayerError(Player.getInstance().getLastError(port));
            } else if (opened) {
                state = PlayState.PAUSE;
                success = true;
            } else {
                // 3: pause playback
                success = HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(pendingHandle, 3,
                        null,
                        0, null);
                if (success) {
                    state = PlayState.PAUSE;
                } else {
                    lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
                }
            }
        } else {
            lastError = 5607;
        }
        return success;
    }

    @Override // stop
    public final void stop2() {
        synchronized (stateLock) {
            state = PlayState.STOP;
            // The poll listener is removed before the handle is stopped and reset to -1, so later
            // polls do not query it.
            if (sdk != null) {
                TaskPollThread.getInstance().removeListener(sdk);
            }
            if (recorder.opened) {
                recorder.stopStream();
            }
            // The exception listener is only added on a successful start, which always leaves a
            // live handle, so it is removed only when a handle exists.
            if (pendingHandle != -1) {
                ExceptionCallbackManager.getInstance().removeCallback(eventListener);
                HCNetSDK hKNetSdk = HCNetSDK.getInstance();
                hKNetSdk.NET_DVR_StopPlayBack(pendingHandle);
                pendingHandle = -1;
            }
            stopPlayer();
        }
    }

    @Override // resume
    public final boolean resume2() {
        boolean success = false;
        if (-1 == this.port || PlayState.PAUSE != state) {
            lastError = 5607;
        } else if (!Player.getInstance().pause(port, 0)) {
            setPlayerError(Player.getInstance().getLastError(port));
        } else if (opened) {
            state = PlayState.PLAY;
            success = true;
        } else {
            // 4: resume playback
            success = HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(pendingHandle, 4,
                    null,
                    0, null);
            if (success) {
                state = PlayState.PLAY;
            } else {
                lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
            }
        }

        return success;
    }

    @Override
    public final boolean start2() {
        synchronized (stateLock) {
            {
                // The base start2 must succeed first; when it fails, nothing has been opened here.
                if (!super.start2()) {
                    return false;
                } else {
                    ScheduledPlayback playbackSource = getPlaybackSource();
                    ErrorResult errorResult =
                            playbackSource.getErrorResult();
                    Range range = playbackSource.getIndexedRange();
                    // Fresh Calendars are built from the source's millis, so the conversion reads
                    // the stored instants in the default time zone without touching the source's
                    // Calendar objects.
                    Calendar startTimeValue = Calendar.getInstance();
                    startTimeValue.setTimeInMillis(playbackSource.startTime.getTimeInMillis());
                    NET_DVR_TIME start = toNetTime(startTimeValue);
                    Calendar endTimeValue = Calendar.getInstance();
                    endTimeValue.setTimeInMillis(playbackSource.endTime.getTimeInMillis());
                    NET_DVR_TIME stop = toNetTime(endTimeValue);
                    // Opens playback by time on the login id, using the indexed range's start as
                    // the channel; -1 means the SDK refused.
                    pendingHandle = HCNetSDK.getInstance().NET_DVR_PlayBackByTime(errorResult.loginId, range.start,
                            start, stop);

                    if (-1 == pendingHandle) {
                        state = PlayState.STOP;
                        lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
                    } else if (!HCNetSDK.getInstance().NET_DVR_SetPlayDataCallBack(pendingHandle, dataCallback)) {
                        state = PlayState.STOP;
                        lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
                    } else if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(pendingHandle,
                            1 // start playback
                            , null,
                            0, null)) {
                        // From here on, a failure stops and clears the handle, so stop2 does not
                        // act on it again.
                        state = PlayState.STOP;
                        lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
                        HCNetSDK.getInstance().NET_DVR_StopPlayBack(pendingHandle);
                        pendingHandle = -1;
                    } else if (!waitForFirstFrame()) {
                        state = PlayState.STOP;
                        HCNetSDK.getInstance().NET_DVR_StopPlayBack(pendingHandle);
                        pendingHandle = -1;
                        stopPlayer();
                    } else {
                        // opened is cleared so pause2 and resume2 drive the SDK playback until the
                        // progress poll sees position 100.
                        opened = false;
                        TaskPollThread.getInstance().addListener(this.sdk);
                        state = PlayState.PLAY;
                        // The exception listener is added last, after state is PLAY, so event
                        // 32784 only reaches the end listener for a started playback.
                        ExceptionCallbackManager.getInstance().addCallback(eventListener);
                        return true;
                    }
                    return false;
                }
            }
        }
    }

    /**
     * The constructor already casts the source through HikEventListener, so a session with another
     * source type fails at construction.
     */
    protected final ScheduledPlayback getPlaybackSource() {
        return (ScheduledPlayback) super.getSource();
    }
}
