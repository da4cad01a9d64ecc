/*
 * Shows live video from a device logged in through HCNetSDK. start2 runs the superclass
 * preparation, opens either a zero-channel or a normal real-play session whose data arrives
 * through RealDataCallback, and waits for the first frame. stop2 tears down the recorder, the
 * real-play handle and the player. Control and PTZ requests translate a command index with
 * toSdkCode and go to the renderer along with the real-play handle held in pendingHandle.
 */
package com.evmevio.securityad.playback.stream;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CLIENTINFO;
import com.hikvision.netsdk.RealPlayCallBack;

import com.evmevio.securityad.preview.model.LivePreview;
import com.evmevio.securityad.preview.model.PreviewSession;
import com.evmevio.securityad.player.model.ErrorResult;
import com.evmevio.securityad.player.model.IndexedRange;

public final class RealPlayer extends StreamPlayer {
    // ~ Static/Instance fields ==================================================================
    private RealPlayCallBack realPlayCallback = null;

    // ~ Constructor =============================================================================
    public RealPlayer(PreviewSession source) {
        super(source);

        // 码流回调
        realPlayCallback = new RealDataCallback(this);
    }

    // ------------------------------------------------------------
// PRIVATE METHODS
// ------------------------------------------------------------
    // Maps a PTZ command index to the HCNetSDK PTZ command code
    private static int toSdkCode(int code) {
        // Indices 0 to 21 each map to a fixed code, for example 1 gives 21 and 17 gives 4;
        // anything else gives -1, which callers reject with 5606.
        switch (code) {
            case 0:
                return 29;
            case 1:
                return 21;
            case 2:
                return 22;
            case 3:
                return 23;
            case 4:
                return 24;
            case 5:
                return 25;
            case 6:
                return 27;
            case 7:
                return 26;
            case 8:
                return 28;
            case 9:
                return 11;
            case 10:
                return 12;
            case 11:
                return 13;
            case 12:
                return 14;
            case 13:
                return 15;
            case 14:
                return 16;
            case 15:
                return 2;
            case 16:
                return 3;
            case 17:
                return 4;
            case 18:
                return 5;
            case 19:
                return 8;
            case 20:
                return 9;
            case 21:
                return 39;
        }

        return -1;
    }

    @Override
    public final boolean sendControl(int code, int speed) {
        // The code is checked before the state, so an unknown code fails with 5606 even when the
        // player is stopped.
        int index = toSdkCode(code);
        if (-1 == index) {
            lastError = 5606;
            return false;
        }

        if (-1 == port || PlayState.STOP == state || PlayState.START == state) {
            lastError = 5607;
            return false;
        }

        // The translated code and the speed go to callPreset on the real-play handle; a renderer
        // failure copies the renderer's error.
        if (!renderer.callPreset(pendingHandle, index, speed)) {
            lastError = renderer.getLastError3();
            return false;
        }

        return true;
    }

    @Override
    public final boolean sendPtz(boolean stop, int code, int speed) {
        int index = toSdkCode(code);
        if (-1 == index) {
            lastError = 5606;
            return false;
        }

        if (-1 == port || PlayState.STOP == state || PlayState.START == state) {
            lastError = 5607;
            return false;
        }

        // A start first sends a stop for the same command, then the start: sendPtz(false, 1, 4)
        // calls controlWithSpeed with stop true and code 21, then again with stop false. A stop
        // sends only one call.
        if (!stop) {
            if (!renderer.controlWithSpeed(pendingHandle, true, index, speed)) {
                lastError = renderer.getLastError3();
                return false;
            }
        }

        if (!renderer.controlWithSpeed(pendingHandle, stop, index, speed)) {
            lastError = renderer.getLastError3();
            return false;
        }

        return true;
    }

    // ------------------------------------------------------------
// PlayControl Handlers
// ------------------------------------------------------------
    @Override
    public final void stop2() {
        synchronized (stateLock) {
            // STOP comes first so the state guards reject control requests during teardown; the
            // handle is reset to -1 so a repeated stop2 does not stop it again.
            state = PlayState.STOP;

            if (recorder.opened) {
                recorder.stopStream();
            }

            if (-1 != pendingHandle) {
                HCNetSDK.getInstance().NET_DVR_StopRealPlay(pendingHandle);
                pendingHandle = -1;
            }

            stopPlayer();
        }
    }

    @Override
    public final boolean start2() {
        synchronized (stateLock) {
            // If the superclass preparation fails, no device session has been opened and nothing
            // needs undoing.
            if (!super.start2()) {
                return false;
            }

            final LivePreview source = (LivePreview) this.getSource();
            final ErrorResult hk = source.getErrorResult();
            final IndexedRange index = source.getIndexedRange();

            // Zero-channel preview
            if (3 == index.index) {
                NET_DVR_CLIENTINFO info = new NET_DVR_CLIENTINFO();
                info.lChannel = 1;
                info.lLinkMode = 0;
                info.sMultiCastIP = null;

                pendingHandle = HCNetSDK.getInstance().NET_DVR_ZeroStartPlay(hk.loginId, info, realPlayCallback, true);
            } else {
                NET_DVR_CLIENTINFO info = new NET_DVR_CLIENTINFO();
                info.lChannel = index.start;
                // The channel comes from index.start; an index.end of 0 leaves the link mode at 0,
                // and any other value sets only its top bit.
                info.lLinkMode = 0 == index.end ? 0x00000000 : 0x80000000;
                info.sMultiCastIP = null;

                pendingHandle = HCNetSDK.getInstance().NET_DVR_RealPlay_V30(hk.loginId, info, realPlayCallback, true);
            }
            if (-1 == pendingHandle) {
                state = PlayState.STOP;
                lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
                return false;
            }

            // Without a first frame the session is stopped and the player released; the SDK error
            // overwrites lastError only if stopping itself fails.
            if (!waitForFirstFrame()) {
                state = PlayState.STOP;

                if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(pendingHandle)) {
                    lastError = HCNetSDK.getInstance().NET_DVR_GetLastError();
                }
                pendingHandle = -1;
                stopPlayer();
                return false;
            }

            state = PlayState.PLAY;
            return true;
        }
    }
}
