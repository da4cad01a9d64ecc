/*
 * Plays back a recorded time range from a device, first through the CAS client and, when that
 * fails or the config asks for it, through the RTSP client, feeding the data into the PlayM4
 * decoder at port. start2 picks the path from the stream config mode, waits for the first frame,
 * then registers the tick handler with the poll thread; stop2 removes it and closes whichever
 * client streamType names. pendingHandle holds either the CAS session or the RTSP engine handle,
 * and streamType tells every later call which client owns it.
 */
package com.evmevio.securityad.playback.stream;

import android.text.TextUtils;

import com.evmevio.securityad.util2.TaskPollThread;
import com.evmevio.securityad.util2.TimeUtils;
import com.evmevio.securityad.player.model.OverlayLayer;
import com.evmevio.securityad.player.model.Range;
import com.evmevio.securityad.player.model.StreamConfig2;
import com.evmevio.securityad.token.TokenBusiness;
import com.evmevio.securityad.preview.model.PreviewSession;
import com.evmevio.securityad.preview.model.ScheduledPreview;
import com.hik.CASClient.CASClient;
import com.hik.CASClient.CASClientCallback;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hik.CASClient.ST_STREAM_INFO;
import com.hik.RtspClient.ABS_TIME;
import com.hik.RtspClient.RtspClient;
import com.hik.RtspClient.RtspClientCallback;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

import java.util.Calendar;

import org.MediaPlayer.PlayM4.Player;

public final class CasRtspPlayback extends AbstractPlayer {
    /**
     * Handed to CASClient.createSession in start2 and routes CAS data back into this playback.
     */
    private CASClientCallback casCallback = null;
    /**
     * Handed to createRtspClientEngine in startRtsp.
     */
    private RtspClientCallback rtspCallback = null;
    long startTime = 0L;
    int count = 0;
    boolean ended = false;
    /**
     * Set when the CAS client sends data type 100 and cleared when start2 succeeds; while set,
     * pause2 and resume2 leave the stream client alone.
     */
    boolean dataPending = false;

    public CasRtspPlayback(PreviewSession session) {
        super(session);
        this.casCallback = new CasCallback(this);
        this.rtspCallback = new RtspCallbackAdapter(this);
        // sdk is the tick handler that start2 registers with the poll thread and stop2 removes.
        this.sdk = new PlaybackTickHandler(this);
    }

    /**
     * Opens RTSP playback for the source's time range: creates an engine, needs a token from
     * TokenBusiness, builds the rtsp URL from the stream config and session id, then asks the
     * client to play between the start and end times. Returns true only when playbackByTime
     * succeeds; a failed engine create leaves pendingHandle at -1 with the client's last error.
     */
    private boolean startRtsp() {
        // streamType switches to RTSP before anything else, so stop2, pause2 and resume2 treat
        // pendingHandle as an RTSP engine from here on, even if this attempt fails.
        streamType = StreamType.RTSP;
        ScheduledPreview scheduledPreview = getPlaybackSource();
        StreamConfig2 head = scheduledPreview.getStreamConfig();
        Range spec = scheduledPreview.getRange();
        OverlayLayer overlay = scheduledPreview.overlay;
        Calendar startTime = scheduledPreview.getStartTime();
        Calendar stopTime = scheduledPreview.getEndTime();
        pendingHandle = RtspClient.getInstance().createRtspClientEngine(rtspCallback, 0);
        if (-1 == pendingHandle) {
            lastError = RtspClient.getInstance().getLastError();
        } else {

            StringBuilder grabUrlBuilder = new StringBuilder("");
            grabUrlBuilder.append(overlay.authAddr).append("/vtdutoken?ssid=").append(Shipin7NetSDK.getSessionId())
                    .append(
                            "&sn=").append(head.serverAddress).append("&cno=").append(spec.start).append("&key=")
                    .append(
                            head.adminPassword).append("_1_").append(head.host);


            // An empty token ends the attempt with error 99991 before any URL is built.
            String casToken = TokenBusiness.getInstance().nextToken();
            if (TextUtils.isEmpty(casToken)) {
                new Throwable("获取token失败");
                lastError = 99991;
                return false;
            }

            // An empty permanent key is sent as the literal text null in the URL's key field.
            String streamKey = head.permanentKey;
            if (TextUtils.isEmpty(streamKey)) {
                streamKey = "null";
            }

            StringBuffer sb = new StringBuffer();
            sb.append("rtsp://")
                    .append(head.token)
                    .append(":")
                    .append(head.timeout).
                    append("/Cfile://").
                    append(head.serverAddress)
                    .append(":")
                    .append(spec.start)
                    .append(":0:0:").append(TimeUtils.formatTime(startTime))
                    .append(":")
                    .append(TimeUtils.formatTime(stopTime))
                    .append(":")
                    .append(head.deviceId)
                    .append(":")
                    .append(head.port)
                    .append("?")
                    .append(Shipin7NetSDK.getSessionId())
                    .append(":").append(casToken)
                    .append(":").append(streamKey).append(":0:3");
            String url = sb.toString();

            ABS_TIME abs_start = TimeUtils.toAbsTime(startTime);
            ABS_TIME abs_stop = TimeUtils.toAbsTime(stopTime);
            // An empty user name or key falls back to a fixed default before being passed as
            // credentials.
            String userName = head.userName;
            if (TextUtils.isEmpty(userName)) {
                userName = "admin";
            }

            String password = head.permanentKey;
            if (TextUtils.isEmpty(password)) {
                password = "ABCDEF";
            }
            boolean success = RtspClient.getInstance().playbackByTime(
                    pendingHandle, url, userName, password, abs_start, abs_stop);

            // On failure the error is recorded, the engine is released and the handle is cleared,
            // so stop2 will not try to stop it.
            if (!success) {
                setCasError(RtspClient.getInstance().getLastError());
                RtspClient.getInstance().releaseRtspClientEngineer(pendingHandle);
                pendingHandle = -1;
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * End of the recording (RTSP end message, or the device time within a second of the end
     * time): marks the playback ended and tells the decoder no more data is coming, so it plays
     * out what it holds and fires its end callback. Runs on a client or tick thread, so it must
     * not call stop2, which joins the tick thread.
     */
    void onPlaybackEnd() {
        ended = true;
        Player.getInstance().inputData(port, null, -1);
    }

    /**
     * The device time has not moved for 100 ticks: reports the stream as broken through the end
     * listener and marks the playback ended, so the ticks stop checking it.
     */
    void onStall() {
        ended = true;
        if (statusListener != null) {
            statusListener.onEnd();
        }
    }

    /**
     * Stops the CAS playback and destroys its session, then clears pendingHandle so a second call
     * does nothing.
     */
    private void stopCas() {
        if (pendingHandle != -1) {
            CASClient.getInstance().playbackStop(pendingHandle);
            CASClient.getInstance().destroySession(pendingHandle);
            pendingHandle = -1;
        }
    }

    /**
     * Stops and releases the RTSP engine; the -1 guard and the reset make repeated calls do
     * nothing.
     */
    private void stopRtsp() {
        if (pendingHandle != -1) {
            RtspClient.getInstance().stopRtspProc(pendingHandle);
            RtspClient.getInstance().releaseRtspClientEngineer(pendingHandle);
            pendingHandle = -1;
        }
    }

    /**
     * Pauses the decoder first, then the stream client named by streamType, and moves to PAUSE
     * only if the calls made succeed. Returns false with error 5607 unless the playback is playing
     * with an open port; a decoder failure records the player error and leaves the client running.
     */
    @Override
    public final boolean pause2() {
        boolean success = false;

        if (-1 != port && PlayState.PLAY == state) {
            if (!Player.getInstance().pause(port, 1)) {
                setPlayerError(Player.getInstance().getLastError(port));
            } else if (dataPending) {
                state = PlayState.PAUSE;
                return true;
            } else {
                if (streamType == StreamType.CAS) {
                    success = CASClient.getInstance().playbackPause(pendingHandle);
                    if (!success) {
                        setRtspError(CASClient.getInstance().getLastError());
                        return success;
                    }
                } else {
                    success = RtspClient.getInstance().pause(pendingHandle);
                    if (!success) {
                        setCasError(RtspClient.getInstance().getLastError());
                        return success;
                    }
                }

                state = PlayState.PAUSE;
                return true;
            }
        } else {
            lastError = 5607;
        }
        return success;
    }

    @Override
    public final void stop2() {
        synchronized (stateLock) {
            state = PlayState.STOP;
            if (sdk != null) {
                TaskPollThread.getInstance().removeListener(sdk);
            }
            if (recorder.opened) {
                recorder.stopStream();
            }
            if (streamType == StreamType.CAS) {
                stopCas();
            } else {
                stopRtsp();
            }
            stopPlayer();
        }
    }

    /**
     * Works like pause2: resumes the decoder, then the stream client unless dataPending is set,
     * and sets PLAY only on success; error 5607 when the playback is not paused or has no port.
     */
    @Override
    public final boolean resume2() {
        boolean success = false;

        if (-1 != port && PlayState.PAUSE == state) {
            if (!Player.getInstance().pause(port, 0)) {
                setPlayerError(Player.getInstance().getLastError(port));
            } else if (dataPending) {
                state = PlayState.PLAY;
                return true;
            } else {
                if (streamType == StreamType.CAS) {
                    success = CASClient.getInstance().playbackResume(pendingHandle);
                    if (!success) {
                        setRtspError(CASClient.getInstance().getLastError());
                        return success;
                    }
                } else {
                    success = RtspClient.getInstance().resume(pendingHandle);
                    if (!success) {
                        setCasError(RtspClient.getInstance().getLastError());
                        return success;
                    }
                }

                state = PlayState.PLAY;
                return true;
            }
        } else {
            lastError = 5607;
        }

        return success;
    }

    /**
     * Runs under stateLock after the base start2 succeeds. Modes 0 and 1 try a CAS session first
     * and fall back to startRtsp when it cannot be created or started, mode 2 goes straight to
     * RTSP, and any other mode returns false. If the stream starts but no first frame arrives,
     * everything is torn down; otherwise dataPending is cleared, the tick handler is registered
     * and state becomes PLAY.
     */
    @Override
    public final boolean start2() {
        synchronized (stateLock) {
            {
                if (!super.start2()) {
                    return false;
                } else {
                    boolean waitForData = false;

                    ScheduledPreview playbackSource = getPlaybackSource();
                    StreamConfig2 head = playbackSource.getStreamConfig();
                    switch (head.mode) {
                        case 0:
                        case 1:
                            streamType = StreamType.CAS;
                            ScheduledPreview scheduledPreview = getPlaybackSource();
                            StreamConfig2 config2 = scheduledPreview.getStreamConfig();
                            Range spec = scheduledPreview.getRange();
                            Calendar startTime = scheduledPreview.getStartTime();
                            Calendar stopTime = scheduledPreview.getEndTime();

                            ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
                            serverInfo.szServerIP = config2.deviceId;
                            serverInfo.nServerPort = config2.port;

                            ST_STREAM_INFO streamInfo = new ST_STREAM_INFO();
                            streamInfo.iChannel = spec.start;
                            streamInfo.iStreamType = 1;
                            streamInfo.szClientSession =
                                    Shipin7NetSDK.getSessionId();
                            // Mode 1 takes the device address and ports from rtspUrl, streamType
                            // and bitrate; mode 0 takes them from cameraName, width and height.
                            if (1 == config2.mode) {
                                streamInfo.szDevIP = config2.rtspUrl;
                                streamInfo.iDevCmdPort = config2.streamType;
                                streamInfo.iDevStreamPort = config2.bitrate;
                            } else {
                                streamInfo.szDevIP = config2.cameraName;
                                streamInfo.iDevCmdPort = config2.width;
                                streamInfo.iDevStreamPort = config2.height;
                            }
                            streamInfo.szDevSerial = config2.serverAddress;
                            streamInfo.szPermanetkey = config2.permanentKey;
                            streamInfo.szKey = config2.host;
                            streamInfo.szOperationCode = config2.adminPassword;
                            streamInfo.enEncryptType = 1;
                            streamInfo.szServerIP = config2.deviceId;
                            streamInfo.iServerPort = config2.port;
                            //session
                            pendingHandle = CASClient.getInstance().createSession(casCallback);
                            // A failed create leaves pendingHandle at -1 and falls through to
                            // RTSP.
                            if (-1 == pendingHandle) {
                                lastError = CASClient.getInstance().getLastError();
                                waitForData = false;
                            } else {

                                // On a failed start the session is destroyed, and pendingHandle
                                // keeps its value until startRtsp overwrites it with the engine
                                // handle.
                                if (!CASClient.getInstance()
                                        .playbackStart(pendingHandle, streamInfo, TimeUtils.formatTime(startTime),
                                                TimeUtils.formatTime(stopTime))) {
                                    setRtspError(CASClient.getInstance().getLastError());
                                    CASClient.getInstance().destroySession(pendingHandle);
                                    waitForData = false;
                                } else {
                                    waitForData = true;
                                }
                            }

                            // Any CAS failure retries over RTSP, which also switches streamType,
                            // so a later teardown closes the RTSP engine.
                            if (!waitForData) {
                                waitForData = startRtsp();
                            }

                            break;
                        case 2:
                            waitForData = startRtsp();
                            break;
                        default:
                            waitForData = false;
                    }
                    if (waitForData) {
                        if (!waitForFirstFrame()) {
                            state = PlayState.STOP;
                            if (streamType == StreamType.CAS) {
                                stopCas();
                            } else {
                                stopRtsp();
                            }
                            stopPlayer();
                            setPlayerError(0);
                            waitForData = false;
                        } else {
                            // Cleared after the first frame, so a data type 100 seen earlier does
                            // not keep pause and resume away from the client.
                            dataPending = false;
                            TaskPollThread.getInstance().addListener(sdk);
                            state = PlayState.PLAY;
                            return true;
                        }
                    }
                    return waitForData;
                }
            }
        }
    }

    /**
     * If the session's source is not a ScheduledPreview, the cast throws ClassCastException.
     */
    protected final ScheduledPreview getPlaybackSource() {
        return (ScheduledPreview) super.getSource();
    }
}
