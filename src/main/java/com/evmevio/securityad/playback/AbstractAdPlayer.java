package com.evmevio.securityad.playback;

import android.os.Handler;
import android.view.SurfaceView;

import com.evmevio.securityad.util.NetworkUtils;
import com.evmevio.securityad.common.PathBuilder;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.media.FrameSaver;
import com.evmevio.securityad.player.model.Region;
import com.evmevio.securityad.stream.PlaySource;
import com.evmevio.securityad.playback.stream.EndListener;
import com.evmevio.securityad.playback.stream.FrameBuffer;
import com.evmevio.securityad.playback.stream.PlayControl;
import com.evmevio.securityad.playback.stream.Task;
import com.evmevio.securityad.entity.BaseRecord;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.ui.component.geometry.RectBounds;

import java.util.Calendar;

/**
 * Base for the three players: owns the preview control, the four relay callbacks and the listeners
 * they forward to. Subclasses create adPlayer in checkPreconditions and drop it in reset.
 */
public abstract class AbstractAdPlayer {
    // Surface view
    public SurfaceView surfaceView;
    // Current ad record
    protected BaseRecord adInfo = null;
    // Current ad entity
    protected BaseEntity adEntity = null;
    // Current ad player instance
    protected PlayControl adPlayer;
    // Set once the player has been stopped
    protected boolean stopped = false;
    // Current ad callback
    protected PlaySource urlCallback = null;
    /**
     * Relays the control's stop signal to readyListener on the handler thread.
     */
    protected Task readyRelay = null;
    public ReadyListener readyListener = null;
    /**
     * Writes progress into the entity, then notifies progressListener on the handler thread.
     */
    protected com.evmevio.securityad.playback.stream.ProgressListener progressDispatcherField = null;
    /**
     * Relays the control's end signal to completionListener, not errorListener.
     */
    protected EndListener errorRelay = null;
    public CompletionListener completionListener = null;
    public ErrorListener errorListener = null;
    public ProgressListener progressListener = null;
    /**
     * Every listener call is posted here, so listeners run on this handler's thread and not on the
     * control's thread.
     */
    protected Handler handler = null;
    // Start and end of the playback time range
    protected final Calendar startCalendar = Calendar.getInstance();
    /**
     * Only ScheduledAdPlayer copies real bounds into these; the other players leave both at
     * construction time.
     */
    protected final Calendar endCalendar = Calendar.getInstance();
    // Enable time range validity checks
    protected boolean checkEnabled = true;

    // Constructor
    public AbstractAdPlayer(SurfaceView surfaceView, BaseRecord adInfo, BaseEntity adEntity, Handler handler) {
        this.surfaceView = surfaceView;
        this.adInfo = adInfo;
        this.adEntity = adEntity;
        this.handler = handler;
        // The relays are built once per player and hold this player, so listeners set later are
        // still seen when an event fires.
        readyRelay = new ReadyRelay(this);
        progressDispatcherField = new ProgressDispatcher(this);
        urlCallback = new CompletionRelay(this);
        errorRelay = new ErrorRelay(this);
    }

    // Get ad entity information
    public final BaseRecord getAdInfo() {
        return adInfo;
    }

    // Get ad entity
    public final BaseEntity getAdEntity() {
        return adEntity;
    }

    // Set clipping rectangle areas
    public final boolean setClipRects(boolean clip, RectBounds vidR,
                                      RectBounds texR) {
        // Returns false while no control exists, for example before checkPreconditions succeeds or
        // after reset.
        if (adPlayer != null) {
            if(clip == true) {
                Region videoRegion = new Region(vidR.left, vidR.top, vidR.right, vidR.bottom);
                Region textureRegion = new Region(texR.left, texR.top, texR.right, texR.bottom);
                return adPlayer.setDisplayRegion(clip, videoRegion, textureRegion);
            }
            else
            {
                // Turning clipping off passes no regions at all.
                return adPlayer.setDisplayRegion(clip, null, null);
            }
        }
        return false;
    }

    // Checks whether the ad playback can proceed; requires a network connection
    public boolean checkPreconditions() {
        // Runs before any subclass step, so nothing is reserved or opened while offline.
        if (!NetworkUtils.isNetworkConnected()) {
            ErrorReporter.getInstance().report(5600);
            return false;
        }
        return true;
    }

    // Saves the current frame as thumbnail and raw snapshot
    public final boolean capturePicture() {
        // Needs an open control; before checkPreconditions or after reset this reports 5607 and
        // returns false.
        if (adPlayer == null) {
            ErrorReporter.getInstance().report(5607);
            return false;
        }
        // The base name comes from the record title and entity index, so the thumbnail and raw
        // file share one stem.
        String fileName = PathBuilder.buildBasePath(adInfo.getTitle(),
                adEntity.index);
        String snapshotName = PathBuilder.buildRawPath(fileName);
        String thumbnailName = PathBuilder.buildThumbPath(fileName);
        FrameBuffer frame = adPlayer.getFrameBuffer();
        if (frame != null) {
            // Short-circuits: if the thumbnail save fails, no raw file is written.
            if (!FrameSaver.getInstance().saveThumbnail(frame, thumbnailName)
                    || !FrameSaver.getInstance().saveRaw(frame, snapshotName)) {
                return false;
            }
            return true;
        }
        // A missing frame returns false without reporting an error, unlike the null-control case.
        return false;
    }

    // Starts recording the current channel
    public final boolean startRecord() {
        if (adPlayer == null) {
            ErrorReporter.getInstance().report(5607);
            return false;
        }
        // Register current url and preview capture
        String fileName = PathBuilder.buildBasePath(adInfo.getTitle(),
                adEntity.index);
        String url = PathBuilder.buildUrl(fileName);
        String thumbnailName = PathBuilder.buildThumbPath(fileName);
        if (!adPlayer.startRecord(url, adInfo.getAccessCode())) {
            ErrorReporter.getInstance().report(adPlayer.getLastError2());
            return false;
        }
        // Set only after startRecord succeeds, so a failed command leaves the earlier source in
        // place.
        adPlayer.setSource(urlCallback);
        FrameBuffer frame = adPlayer.getFrameBuffer();
        if (frame == null) {
            ErrorReporter.getInstance().report(adPlayer.getLastError2());
            // Every failure after a successful startRecord stops the recorder (stopRecord), so no
            // command is left open.
            adPlayer.stopRecord();
            return false;
        }
        if (!FrameSaver.getInstance().saveThumbnail(frame, thumbnailName)) {
            // A failed save reports 5501, not the control's last error.
            ErrorReporter.getInstance().report(5501);
            adPlayer.stopRecord();
            return false;
        }
        return true;
    }

    /**
     * Stops the recording: succeeds only if the control's stopRecord succeeds;
     * otherwise the control's last error is reported.
     */
    public final boolean stopRecord() {
        if (adPlayer == null) {
            ErrorReporter.getInstance().report(5607);
            return false;
        } else if (!adPlayer.stopRecord()) {
            ErrorReporter.getInstance().report(adPlayer.getLastError2());
            return false;
        }
        return true;
    }

    // Calls a PTZ preset
    public abstract boolean ptzPreset(int command, int preset);

    // Starts or stops a PTZ move
    public abstract boolean ptzControl(boolean stop, int command,
                                               int speed);

    // Reset current ad base
    public void reset() {
        // Assumes adEntity is non-null; the subclasses call this before they stop the control.
        adEntity.release();
        adEntity.recordOn = false;
    }

    /**
     * Maps to pause2 on the control. VideoAdPlayer and ImageAdPlayer override this to always
     * return false.
     */
    public boolean pause() {
        if (adPlayer == null) {
            ErrorReporter.getInstance().report(5607);
            return false;
        } else if (!adPlayer.pause2()) {
            ErrorReporter.getInstance().report(adPlayer.getLastError2());
            return false;
        }
        return true;
    }

    /**
     * Maps to resume2 on the control.
     */
    public boolean resume()
    {
        if (adPlayer == null) {
            ErrorReporter.getInstance().report(5607);
            return false;
        }
        else if (!adPlayer.resume2()) {
            ErrorReporter.getInstance().report(adPlayer.getLastError2());
            return false;
        }
        return true;
    }

    /**
     * Maps to playFaster on the control.
     */
    public boolean playFaster()
    {
        if (adPlayer == null) {
            ErrorReporter.getInstance().report(5607);
            return false;
        }
        else if (!adPlayer.playFaster()) {
            ErrorReporter.getInstance().report(adPlayer.getLastError2());
            return false;
        }
        return true;
    }

    /**
     * Maps to playSlower on the control.
     */
    public boolean playSlower()
    {
        if (adPlayer == null) {
            ErrorReporter.getInstance().report(5607);
            return false;
        }
        else if (!adPlayer.playSlower()) {
            ErrorReporter.getInstance().report(adPlayer.getLastError2());
            return false;
        }
        return true;
    }

    /**
     * Returns 0 while no control exists, so callers cannot tell no control from no bytes.
     */
    public final long takeReceivedBytes() {
        if(adPlayer != null) {
            return adPlayer.takeReceivedBytes();
        } else {
            return  0;
        }
    }

    /**
     * Maps to openSound on the control and reports its last error when that returns false.
     */
    public final boolean openSound() {
        if (adPlayer  == null) {
            ErrorReporter.getInstance().report(5607);
            return false;
        }
        else if(!adPlayer.openSound()) {
            ErrorReporter.getInstance().report(
                    adPlayer.getLastError2());
            return false;
        }
        return true;
    }

    /**
     * Maps to closeSound on the control.
     */
    public final boolean closeSound() {
        if (adPlayer  == null) {
            ErrorReporter.getInstance().report(5607);
            return false;
        }
        else if(!adPlayer.closeSound()) {
            ErrorReporter.getInstance().report(
                    adPlayer.getLastError2());
            return false;
        }

        return true;
    }

    /**
     * Never cleared anywhere in the class, so a player stays stopped after reset and a new
     * instance is needed to play again.
     */
    public final void markStopped() {
        stopped = true;
    }

    public final boolean isStopped() {
        return stopped;
    }

    public final boolean isCheckEnabled() {
        return checkEnabled;
    }
}
