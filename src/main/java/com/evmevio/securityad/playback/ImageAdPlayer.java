/*
 * Plays a live stream for a DeviceRecord and ServiceEntity pair; checkPreconditions opens it and
 * reset tears it down. checkPreconditions runs the base network check and refuses once the player
 * is marked stopped. It then runs the CasDeviceManager device checks, copies the device record
 * into StreamConfig2, the entity's index and type into Interval, and the SDK server addresses into
 * OverlayLayer, and starts the control that PreviewFactory builds from them. PTZ calls go straight
 * to that control, while pause, resume and speed changes always return false. checkPreconditions
 * and reset are both synchronized on the player, so a reset cannot interleave with an open.
 */
package com.evmevio.securityad.playback;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.b.account.CasDeviceManager;
import com.evmevio.securityad.b.account.ServerInfoHolder;
import com.evmevio.securityad.preview.PreviewFactory;
import com.evmevio.securityad.preview.model.AnnotatedPreview;
import com.evmevio.securityad.player.model.Interval;
import com.evmevio.securityad.player.model.OverlayLayer;
import com.evmevio.securityad.player.model.StreamConfig2;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.stream.ServiceEntity;

public final class ImageAdPlayer extends AbstractAdPlayer {
    public ImageAdPlayer(SurfaceView surfaceView, DeviceRecord adInfo, ServiceEntity adEntity, Handler handler) {
        super(surfaceView, adInfo, adEntity, handler);
    }

    /**
     * Sends the command and preset through sendControl; reports 5607 when no control exists and
     * the control's last error when the call returns false.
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
     * Returns true only when the control starts; if start2 fails, adPlayer still holds the new
     * control, so reset will stop and release it.
     */
    @Override
    public final synchronized boolean checkPreconditions() {
        if (!super.checkPreconditions()) {
            return false;
        } else if (isStopped()) {
            // A stopped player reports code 0 and opens nothing.
            ErrorReporter.getInstance().report(0);
            return false;
        }
        ServerInfoHolder infoHolder = AccountManager.getInstance()
                .getSdkConfig();
        // These casts hold because the constructor accepts only a DeviceRecord and a
        // ServiceEntity.
        DeviceRecord ad = (DeviceRecord) adInfo;
        ServiceEntity service = (ServiceEntity) adEntity;
        // A false return from checkVerifyCode aborts with 105002.
        if (!CasDeviceManager.getInstance().checkVerifyCode(ad)) {
            ErrorReporter.getInstance().report(105002);
            return false;
        }
        // The result of this call is ignored; only detectLinkMode follows.
        CasDeviceManager.getInstance().fetchOperationCode(ad);
        CasDeviceManager.getInstance().detectLinkMode(ad);
        // An empty address ends the method with false and, unlike the other failures, reports no
        // error.
        if (TextUtils.isEmpty(ad.address)) {
            return false;
        }
        // Build the stream parameters from the device record
        StreamConfig2 nodeset = new StreamConfig2(ad.online, ad.getPassword());
        nodeset.deviceId = ad.serial;
        nodeset.channel = ad.level;
        nodeset.host = ad.getLabel();
        nodeset.port = ad.port;
        nodeset.rtspUrl = ad.password;
        nodeset.streamType = ad.protocol;
        nodeset.bitrate = ad.streamType;
        nodeset.cameraName = ad.deviceName;
        nodeset.width = ad.sortOrder;
        nodeset.height = ad.maxRetry;
        nodeset.enabled = ad.selected;
        nodeset.frameRate = ad.timeout;
        nodeset.mode = ad.mode;
        nodeset.adminPassword = ad.address;
        nodeset.serverAddress = ad.getServerAddress();
        nodeset.userName = ad.getUserName();
        nodeset.token = ad.remark;
        nodeset.timeout = ad.flags;
        Interval scheduler = new Interval(service.index,
                service.getType());
        OverlayLayer streamer = new OverlayLayer();
        streamer.authAddr = infoHolder.serverInfo.getAuthAddr();
        streamer.pushAddr = infoHolder.serverInfo.getPushAddr();
        streamer.pushHttpPort = infoHolder.serverInfo.getPushHttpPort();
        streamer.pushHttpsPort = infoHolder.serverInfo.getPushHttpsPort();
        streamer.stun1Addr = infoHolder.serverInfo.getStun1Addr();
        streamer.stun1Port = infoHolder.serverInfo.getStun1Port();
        streamer.stun2Addr = infoHolder.serverInfo.getStun2Addr();
        streamer.stun2Port = infoHolder.serverInfo.getStun2Port();
        streamer.ttsAddr = infoHolder.serverInfo.getTtsAddr();
        streamer.ttsPort = infoHolder.serverInfo.getTtsPort();
        streamer.vtmAddr = infoHolder.serverInfo.getVtmAddr();
        streamer.vtmPort = infoHolder.serverInfo.getVtmPort();
        // The control is assigned before start2 is called, so reset can release it even when the
        // start fails.
        adPlayer = PreviewFactory
                .createPreview(new AnnotatedPreview(surfaceView.getHolder(),
                        nodeset, scheduler, streamer));
        // Unlike the scheduled player, this open installs no stop, progress or end callbacks on
        // the control.
        if (!adPlayer.start2()) {
            ErrorReporter.getInstance().report(adPlayer.getLastError2());
            return false;
        }
        return true;
    }

    /**
     * Stop playback and clear the state of current ad
     */
    @Override
    public final synchronized void reset() {
        // super.reset releases the entity and clears recordOn before the control is stopped.
        super.reset();
        // Once marked stopped, later checkPreconditions calls refuse, and no method here sets the
        // flag back to false.
        markStopped();
        // A second reset finds adPlayer null and skips this block, although super.reset runs
        // again.
        if (adPlayer != null) {
            adPlayer.stop2();
            adPlayer.release();
            adPlayer = null;
        }
    }

    // Not supported by this player
    @Override
    public final boolean pause() {
        // Always false, and unlike the base implementation it reports no error.
        return false;
    }

    // Not supported by this player
    @Override
    public final boolean resume() { return false; }

    /**
     * Speed changes are refused the same way, with no error reported.
     */
    @Override
    public final boolean playFaster() { return false; }

    @Override
    public final boolean playSlower() { return false; }
}
