package com.evmevio.securityad.playback;

import android.os.Handler;
import android.view.SurfaceView;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.preview.PreviewFactory;
import com.evmevio.securityad.preview.model.ScheduledPlayback;
import com.evmevio.securityad.player.model.ErrorResult;
import com.evmevio.securityad.player.model.IndexedRange;
import com.evmevio.securityad.business.record.HikRecordSearch;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;

import java.util.Calendar;

/**
 * Plays a recorded time range between startCalendar and endCalendar. This is the only player that
 * attaches the relays, so the listeners fire only here.
 */
public final class ScheduledAdPlayer extends AbstractAdPlayer {

    /**
     * Instantiates a new Scheduled ad player.
     *
     * @param surfaceView the surface view
     * @param adInfo      the ad record
     * @param adEntity    the ad entity
     * @param startDate   the start date
     * @param endDate     the end date
     * @param enabled     the enabled
     * @param handler     the handler
     */
    public ScheduledAdPlayer(SurfaceView surfaceView, DeviceConfig adInfo, CameraEntity adEntity, Calendar startDate,
                             Calendar endDate, boolean enabled, Handler handler) {
        super(surfaceView, adInfo, adEntity, handler);
        // The times are copied into the player's own calendars, so later changes to the caller's
        // objects have no effect.
        startCalendar.setTimeInMillis(startDate.getTimeInMillis());
        endCalendar.setTimeInMillis(endDate.getTimeInMillis());
        checkEnabled = enabled;
    }

    /**
     * PTZ is not supported in playback; both calls always return false.
     */
    @Override
    public final boolean ptzPreset(int command, int preset) {
        return false;
    }

    @Override
    public final boolean ptzControl(boolean stop, int command,
                                            int speed) {
        return false;
    }

    @Override
    public final synchronized boolean checkPreconditions() {
        if (!super.checkPreconditions()) {
            return false;
        } else if (stopped) {
            return false;
        } else if (!ChannelManager.getInstance().acquireLogin((DeviceConfig) adInfo)) {
            return false;
        } else if (((DeviceConfig) adInfo).loginCount == 1) {
            ChannelManager.getInstance().refreshDeviceInfo((DeviceConfig) adInfo);
        }
        // Abort if playback was stopped in the meantime
        if (stopped) {
            ChannelManager.getInstance().releaseLogin((DeviceConfig) adInfo);
            return false;
        }
        // Check recording availability
        DeviceConfig ad = (DeviceConfig) adInfo;
        CameraEntity camera = (CameraEntity) adEntity;
        // With the check enabled and no recording in the range, this returns false without
        // releasing the channel reserved above.
        if (checkEnabled == true
                && HikRecordSearch.getInstance().searchRecordings(
                ((DeviceConfig) adInfo).loginId, camera, startCalendar,
                endCalendar) == false) {
            return false;
        }
        // Open the playback for the time range
        ErrorResult login = new ErrorResult(
                ((DeviceConfig) adInfo).loginId);
        IndexedRange channel = new IndexedRange(camera.group,
                camera.index, camera.getType());
        adPlayer = PreviewFactory.createPreview(new ScheduledPlayback(
                surfaceView.getHolder(), login, channel, startCalendar,
                endCalendar));
        if (adPlayer.start2()) {
            // The callbacks are attached only after start2 succeeds; a failed start leaves them
            // unset.
            adPlayer.setStopCallback(this.readyRelay);
            adPlayer.setProgressCallback(this.progressDispatcherField);
            adPlayer.setEndCallback(this.errorRelay);
            return true;
        } else {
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
        if (adPlayer != null) {
            adPlayer.stop2();
            adPlayer.release();
            adPlayer = null;
        }
        // Released even when no control exists, unlike VideoAdPlayer.reset.
        ChannelManager.getInstance().releaseLogin((DeviceConfig) adInfo);
    }

}
