/*
 * Plays a live preview of one camera channel on a device, sharing device logins and falling back
 * to another stream type. checkPreconditions checks the network and the stopped flag, takes a
 * login through ChannelManager, and refreshes device info when loginCount is 1 after acquiring. It
 * then opens a LivePreview and, once start2 succeeds, registers the stream with
 * StreamControllerImpl. If a type 1 channel fails with one of a fixed set of error codes, it
 * disables the sub stream, switches the camera to type 0 and tries once more. reset stops and
 * releases the control and returns the login; both methods are synchronized on the player.
 */
package com.evmevio.securityad.playback;

import android.os.Handler;
import android.view.SurfaceView;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.preview.PreviewFactory;
import com.evmevio.securityad.preview.model.LivePreview;
import com.evmevio.securityad.player.model.ErrorResult;
import com.evmevio.securityad.player.model.IndexedRange;
import com.evmevio.securityad.streamconfig.StreamControllerImpl;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.entity.stream.CameraEntity;

public final class VideoAdPlayer extends AbstractAdPlayer {
    /**
     * registerAd sets this after a successful start; only reset reads it, and only to clear it.
     */
    private boolean registered = false;


    /**
     * Instantiates a new Video ad player.
     *
     * @param surfaceView the surface view
     * @param adInfo      the ad record
     * @param adEntity    the ad entity
     * @param handler     the handler
     */
    public VideoAdPlayer(SurfaceView surfaceView, DeviceConfig adInfo, CameraEntity adEntity, Handler handler) {
        super(surfaceView, adInfo, adEntity, handler);
    }

    /**
     * Called only after a successful start2, on either the first attempt or the fallback attempt.
     */
    private void registerAd(DeviceConfig adInfo, CameraEntity adEntity) {
        registered = true;
        StreamControllerImpl.getInstance().createStream(adInfo, adEntity);
        StreamControllerImpl.getInstance().loadResolutions(adInfo, adEntity);
    }

    /**
     * Sends the command and preset through sendControl; reports 5607 without a control and the
     * control's last error when the call fails.
     */
    @Override
    public final boolean ptzPreset(int command, int preset) {
        if (adPlayer == null) {
            ErrorReporter.getInstance().report(5607);
            return false;
        } else if (!adPlayer.sendControl(command,
                preset)) {
            ErrorReporter.getInstance().report(adPlayer.getLastError2());
            return false;
        }
        return true;
    }

    /**
     * Passes stop, command and speed to sendPtz, with the same error reporting as ptzPreset.
     */
    @Override
    public final boolean ptzControl(boolean stop, int command,
                                            int speed) {
        if (adPlayer == null) {
            ErrorReporter.getInstance().report(5607);
            return false;
        } else if (!adPlayer.sendPtz(stop, command, speed)) {
            ErrorReporter.getInstance().report(adPlayer.getLastError2());
            return false;
        }
        return true;
    }

    /**
     * If the start fails, adPlayer still holds the control, so reset will stop it and release the
     * login taken here.
     */
    @Override
    public final synchronized boolean checkPreconditions() {
        if (!super.checkPreconditions()) {
            return false;
        } else if (stopped) {
            // Code 0 is reported when the player is stopped, both here and at the re-check below.
            ErrorReporter.getInstance().report(0);
            return false;
        } else if (!ChannelManager.getInstance().acquireLogin((DeviceConfig) adInfo)) {
            return false;
        } else if (((DeviceConfig) adInfo).loginCount == 1) {
            ChannelManager.getInstance().refreshDeviceInfo((DeviceConfig) adInfo);
        }
        // Abort if playback was stopped in the meantime
        if (stopped) {
            // The login taken above is returned before giving up, because reset releases logins
            // only while a control exists.
            ChannelManager.getInstance().releaseLogin((DeviceConfig) adInfo);
            ErrorReporter.getInstance().report(0);
            return false;
        }
        // Open the live preview
        DeviceConfig ad = (DeviceConfig) adInfo;
        CameraEntity camera = (CameraEntity) adEntity;
        // The same channel object is reused for the fallback attempt, with only its end changed.
        ErrorResult login = new ErrorResult(
                ((DeviceConfig) adInfo).loginId);
        IndexedRange channel = new IndexedRange(camera.group,
                camera.index, camera.getType());
        adPlayer = PreviewFactory
                .createPreview(new LivePreview(surfaceView.getHolder(),
                        login, channel));
        if (adPlayer.start2()) {
            registerAd(ad, camera);
            return true;
        } else {
            // Select backup stream source
            if (camera.getType() == 1) {
                int code = adPlayer.getLastError2();
                boolean restart = false;
                // Only these error codes trigger a retry with type 0
                switch (code) {
                    case 23:
                    case 29:
                    case 404:
                    case 410:
                    case 416:
                    case 91:
                        restart = true;
                        break;
                }
                // For example, a type 1 camera failing with 404 is switched to type 0 and opened
                // once more, while a failure with code 5 goes straight to the report.
                if (restart) {
                    // disableSubStream and loadResolutions run while the camera is still at type
                    // 1, before setType(0).
                    StreamControllerImpl.getInstance().disableSubStream(camera);
                    StreamControllerImpl.getInstance().loadResolutions(ad,
                            camera);
                    camera.setType(0);
                    channel.end = 0;
                    adPlayer = PreviewFactory.createPreview(new LivePreview(
                            surfaceView.getHolder(), login, channel));
                    if (adPlayer.start2()) {
                        registerAd(ad, camera);
                        return true;
                    }
                }
            }
            // Reports the error of whichever control adPlayer now holds: the retried one after a
            // fallback, otherwise the first.
            ErrorReporter.getInstance().report(adPlayer.getLastError2());
            return false;
        }
    }

    /**
     * Clear ad state and internal data structures
     */
    @Override
    public final synchronized void reset() {
        super.reset();
        markStopped();
        // The login is released only inside this block, so a reset with no control leaves any
        // login as it is.
        if (adPlayer != null) {
            adPlayer.stop2();
            adPlayer.release();
            adPlayer = null;
            BaseEntity entity = adEntity;
            if (registered) {
                registered = false;
            }
            ChannelManager.getInstance().releaseLogin((DeviceConfig) adInfo);
        }
    }

    // Not supported by this player
    @Override
    public final boolean pause() {
        // Always false, with no error reported.
        return false;
    }

    // Not supported by this player
    @Override
    public final boolean resume() { return false; }

    /**
     * Speed changes are refused the same way.
     */
    @Override
    public final boolean playFaster() { return false; }

    @Override
    public final boolean playSlower() { return false; }
}
