/*
 * Shows live video from a device reached either through the CAS client or through the RTSP client,
 * both driven from the preview's StreamConfig2 and Range. start2 runs the superclass preparation,
 * picks the transport from stream.mode, waits for the first frame and then registers a tick
 * listener. stop2 tears down whichever transport streamType names, then the player and that
 * listener. Incoming data resets retryCount, while checkStreamTimeout raises it and restarts the
 * stream at TickScheduler.retryLimit. Control and PTZ requests become command names sent to the
 * renderer.
 */
package com.evmevio.securityad.playback.stream;

import android.text.TextUtils;
import android.util.Log;

import com.evmevio.securityad.preview.model.AnnotatedPreview;
import com.evmevio.securityad.preview.model.PreviewSession;
import com.evmevio.securityad.player.model.Interval;
import com.evmevio.securityad.player.model.OverlayLayer;
import com.evmevio.securityad.player.model.Range;
import com.evmevio.securityad.player.model.StreamConfig2;
import com.evmevio.securityad.token.TokenBusiness;
import com.hik.CASClient.CASClient;
import com.hik.CASClient.CASClientCallback;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hik.CASClient.ST_STREAM_INFO;
import com.hik.RtspClient.RtspClient;
import com.hik.RtspClient.RtspClientCallback;
import com.hikvision.shipin7sdk.Shipin7NetSDK;

public final class RtspPlayer extends StreamPlayer {
    // ~ Static/Instance fields ==================================================================
    // - PRIVATE --------------------------------------------------------------
    private RtspClientCallback rtspCallback = null;
    /**
     * Created once in the constructor; the CAS callback goes to createSession and the RTSP one to
     * createRtspClientEngine on every start or restart.
     */
    private CASClientCallback casCallback = null;

    /**
     * Added to TickScheduler only after a successful start2, and removed in stop2.
     */
    private Tickable cameraListener = null;

    /**
     * Guards only retryCount. checkStreamTimeout holds it while restartStream takes stateLock, so
     * taking lock while already holding stateLock would risk a deadlock.
     */
    final Object lock = new Object();
    int retryCount = 0;

    // ~ Constructor =============================================================================
    public RtspPlayer(PreviewSession session) {
        super(session);

        // 码流回调
        casCallback = new CasDataForwarder(this);
        rtspCallback = new RtspDataForwarder(this);
        cameraListener = new PlaybackEndCheck(this);
    }

    // Counts ticks without stream data and restarts the stream once the limit is reached
    static void checkStreamTimeout(RtspPlayer player) {
        synchronized (player.lock) {
            player.retryCount++;
            if (player.retryCount >= TickScheduler.retryLimit && player.restartStream()) {
                player.retryCount = 0;
            }
        }
    }

    /**
     * Codes 0 to 16 and 19 to 21 have names; 17, 18 and anything else give null, which callers
     * reject with 5606. Unlike RealPlayer.toSdkCode, 17 and 18 are not mapped here.
     */
    private static String toPtzCommand(int code) {
        switch (code) {
            case 0:
                return "AUTO";
            case 1:
                return "UP";
            case 2:
                return "DOWN";
            case 3:
                return "LEFT";
            case 4:
                return "RIGHT";
            case 5:
                return "UPLEFT";
            case 6:
                return "DOWNLEFT";
            case 7:
                return "UPRIGHT";
            case 8:
                return "DOWNRIGHT";
            case 9:
                return "ZOOMIN";
            case 10:
                return "ZOOMOUT";
            case 11:
                return "FOCUSNER";
            case 12:
                return "FOCUSFAR";
            case 13:
                return "IRISSTARTUP";
            case 14:
                return "IRISSTOPDOWN";
            case 15:
                return "LIGHT";
            case 16:
                return "WIPER";
            case 19:
                return "SET_PRESET";
            case 20:
                return "CLE_PRESET";
            case 21:
                return "GOTO_PRESET";
        }

        return null;
    }

    /**
     * Restarts the stream: it tears down whichever transport is active,
     * then tries CAS and then RTSP. When stopped it does nothing and returns false.
     */
    final boolean restartStream() {
        // Holding stateLock keeps a restart from interleaving with stop2 or start2; once stop2 has
        // set STOP, any later restart does nothing.
        synchronized (stateLock) {
            if (state == PlayState.STOP) {
                return false;
            }
            // streamType records which transport the last start attempt used, so the matching
            // teardown runs; either teardown does nothing when pendingHandle is already -1.
            if (streamType == StreamType.CAS) {
                stopCas();
            } else {
                stopRtsp();
            }

            // 使用CAS直转流
            if (startCas()) {
                return true;
            }

            return startRtsp();
        }
    }

    private boolean startCas() {
        // Set before the attempt; on failure pendingHandle stays -1, so the teardown this selects
        // later does nothing.
        streamType = StreamType.CAS;

        final AnnotatedPreview source = (AnnotatedPreview) getSource();
        final StreamConfig2 stream = source.getStreamConfig();
        final Range range = source.getRange();

        ST_STREAM_INFO streamInfo = new ST_STREAM_INFO();

        //播放哪一路通道
        streamInfo.iChannel = range.start;
        //主子码
        streamInfo.iStreamType = range.end;
        //客户端会话ID
        streamInfo.szClientSession = Shipin7NetSDK.getSessionId();
        //设备IP或者域名
        if (1 == stream.mode) {
            streamInfo.szDevIP = stream.rtspUrl;
            streamInfo.iDevCmdPort = stream.streamType;
            streamInfo.iDevStreamPort = stream.bitrate;
        } else {
            streamInfo.szDevIP = stream.cameraName;
            streamInfo.iDevCmdPort = stream.width;
            streamInfo.iDevStreamPort = stream.height;
        }
        //设备序列号
        streamInfo.szDevSerial = stream.serverAddress;
        //永久流Key
        streamInfo.szPermanetkey = stream.permanentKey;
        //临时流Key
        streamInfo.szKey = stream.host;
        //验证码
        streamInfo.szOperationCode = stream.adminPassword;
        //加密类型
        streamInfo.enEncryptType = 1;

        //请求服务器IP
        streamInfo.szServerIP = stream.deviceId;
        //请求服务器端口
        streamInfo.iServerPort = stream.port;

        pendingHandle = CASClient.getInstance().createSession(casCallback);
        if (-1 == pendingHandle) {
            setRtspError(CASClient.getInstance().getLastError());
            return false;
        }

        // A failed start destroys the new session and clears the handle so stopCas does not touch
        // it later.
        if (!CASClient.getInstance().start(pendingHandle, streamInfo, 1)) {
            setRtspError(CASClient.getInstance().getLastError());
            CASClient.getInstance().destroySession(pendingHandle);
            pendingHandle = -1;

            return false;
        }

        return true;
    }

    private boolean startRtsp() {
        streamType = StreamType.RTSP;

        final AnnotatedPreview source = (AnnotatedPreview) getSource();
        final StreamConfig2 stream = source.getStreamConfig();
        final Range range = source.getRange();
        final OverlayLayer overlay = source.overlay;

        StringBuffer rtsp = new StringBuffer();

        // RTSP服务
        ST_SERVER_INFO server = new ST_SERVER_INFO();
        server.szServerIP = stream.deviceId;
        server.nServerPort = stream.port;

        String clientSession = Shipin7NetSDK.getSessionId();

        new StringBuilder()
                .append(overlay.authAddr)
                .append("/vtdutoken?")
                .append("ssid=").append(clientSession).append("&")
                .append("sn=").append(stream.serverAddress).append("&")
                .append("cno=").append(range.start).append("&")
                .append("key=").append(stream.adminPassword).append("_1_").append(stream.host);
        // Without a token no RTSP engine is created; lastError becomes 99991 and startRtsp returns
        // false.
        String token = TokenBusiness.getInstance().nextToken();
        if (TextUtils.isEmpty(token)) {
            // Get token failed
            new Throwable("获取token失败");
            lastError = 99991;
            return false;
        }

        // 拼接RTSP请求字符串
        rtsp.append("rtsp://").append(stream.token).append(":").append(stream.timeout).append('/').append("hcnp://").append(stream.serverAddress).append(':').append(range.start).append(':').append(range.end).append(":1:1:").append(stream.deviceId).append(":").append(stream.port).append("?").append(clientSession).append(":").append(token).append(":0");

        pendingHandle = RtspClient.getInstance().createRtspClientEngine(rtspCallback, 0);
        if (-1 == pendingHandle) {
            setCasError(RtspClient.getInstance().getLastError());
            return false;
        }

        // A failed start releases the engine and clears the handle, mirroring startCas.
        if (!RtspClient.getInstance().startRtspProc(pendingHandle, rtsp.toString())) {
            setCasError(RtspClient.getInstance().getLastError());
            RtspClient.getInstance().releaseRtspClientEngineer(pendingHandle);
            pendingHandle = -1;

            return false;
        }

        return true;
    }

    /**
     * Stops before destroying; clearing the handle makes repeated calls do nothing.
     */
    private void stopCas() {
        if (-1 != pendingHandle) {
            CASClient.getInstance().stop(pendingHandle);
            CASClient.getInstance().destroySession(pendingHandle);
            pendingHandle = -1;
        }
    }

    private void stopRtsp() {
        if (-1 != pendingHandle) {
            RtspClient.getInstance().stopRtspProc(pendingHandle);
            RtspClient.getInstance().releaseRtspClientEngineer(pendingHandle);
            pendingHandle = -1;
        }
    }

    @Override
    protected final void onStreamData(int type, byte[] data, int length) {
        // Any arriving data counts as proof the stream is alive. lock is released before the data
        // is passed on, so timeout checks never wait on data handling.
        synchronized (lock) {
            retryCount = 0;
        }
        super.onStreamData(type, data, length);
    }

    /**
     * Sends a START action with the mapped command to ptzGotoPreset, along with the stream config
     * and range; validation order matches sendPtz.
     */
    @Override
    public final boolean sendControl(int code, int speed) {
        final String command = toPtzCommand(code);
        if (null == command) {
            lastError = 5606;
            return false;
        }

        if (-1 == port || PlayState.STOP == state || PlayState.START == state) {
            lastError = 5607;
            return false;
        }

        StreamConfig2 stream = ((AnnotatedPreview) getSource()).getStreamConfig();
        Interval range = ((AnnotatedPreview) getSource()).getRange();

        if (!renderer.ptzGotoPreset(stream, range, "START", command, speed)) {
            lastError = renderer.getLastError3();
            return false;
        }

        return true;
    }

    @Override
    public final boolean sendPtz(boolean stop, int code, int speed) {
        final String command = toPtzCommand(code);
        if (null == command) {
            lastError = 5606;
            return false;
        }

        if (-1 == port || PlayState.STOP == state || PlayState.START == state) {
            lastError = 5607;
            return false;
        }

        StreamConfig2 stream = ((AnnotatedPreview) getSource()).getStreamConfig();
        Interval range = ((AnnotatedPreview) getSource()).getRange();

        String action;
        // A start first sends STOP for the same command, then START: sendPtz(false, 9, 5) sends
        // STOP ZOOMIN at speed 5 and then START ZOOMIN. A stop sends a single STOP.
        if (!stop) {
            if (!renderer.ptzMove(stream, range, "STOP", command, speed)) {
                lastError = renderer.getLastError3();
                return false;
            }
            action = "START";
        } else {
            action = "STOP";
        }

        if (!renderer.ptzMove(stream, range, action, command, speed)) {
            lastError = renderer.getLastError3();
            return false;
        }

        return true;
    }

    @Override
    public final void stop2() {
        synchronized (stateLock) {
            // STOP is set first so a restartStream waiting on stateLock returns false once this
            // finishes; the tick listener is removed last.
            state = PlayState.STOP;

            if (recorder.opened) {
                recorder.stopStream();
            }

            if (streamType == StreamType.CAS) {
                stopCas();
            } else {
                stopRtsp();
            }
            stopPlayer();

            TickScheduler.getInstance().removeListener(cameraListener);
        }
    }

    @Override
    public final boolean start2() {
        synchronized (stateLock) {
            if (!super.start2()) {
                return false;
            }

            final AnnotatedPreview source = (AnnotatedPreview) this.getSource();
            final StreamConfig2 stream = source.getStreamConfig();

            boolean started = false;
            Log.i("LiveViewPCEZVIZ", "LiveViewPCEZVIZ  videoType: " + stream.mode);
            // Modes 0 and 1 fall through to RTSP when CAS fails, mode 2 goes straight to RTSP, and
            // any other mode starts nothing and returns false.
            switch (stream.mode) {
                case 0:
                case 1:
                    started = startCas();
                    if (started) {
                        break;
                    }
                    // falls back to RTSP when CAS fails to start
                case 2:
                    started = startRtsp();
                    break;
            }

            if (started) {
                // A transport that starts but delivers no first frame is torn down along with the
                // player.
                if (!waitForFirstFrame()) {
                    state = PlayState.STOP;
                    if (streamType == StreamType.CAS) {
                        stopCas();
                    } else {
                        stopRtsp();
                    }
                    stopPlayer();
                    setPlayerError(0);

                    return false;
                }

                // Timeout checks begin only after the first frame, so a slow connection is not
                // restarted during start2.
                TickScheduler.getInstance().addListener(cameraListener);
                state = PlayState.PLAY;
            }

            return started;
        }
    }
}
