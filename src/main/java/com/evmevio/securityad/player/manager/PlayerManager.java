/*
 * Routes preview and playback requests for Android SurfaceViews to players, aiming to keep one
 * active player per surface. Each start call builds a backend of the matching kind, wires the
 * manager's shared adapters to it, wraps it in a Player2 and passes it to attachSession.
 * attachSession finds or creates the surface's PlayerGroup and either starts the player at once or
 * queues it behind the one being stopped. Stop and control calls look up the group by surface
 * identity and act on its head player. Player events arrive on the handler through
 * GroupPlayerListener and reach the listeners set on the manager.
 */
package com.evmevio.securityad.player.manager;

import android.os.Handler;
import android.view.SurfaceView;

import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.evmevio.securityad.api.PreviewController;
import com.evmevio.securityad.api.PreviewListener;
import com.evmevio.securityad.player.core.Player2;
import com.evmevio.securityad.playback.CompletionListener;
import com.evmevio.securityad.playback.ErrorListener;
import com.evmevio.securityad.playback.ImageAdPlayer;
import com.evmevio.securityad.playback.PlaybackSession;
import com.evmevio.securityad.playback.ProgressListener;
import com.evmevio.securityad.playback.ReadyListener;
import com.evmevio.securityad.playback.ScheduledAdPlayer;
import com.evmevio.securityad.playback.VideoAdPlayer;
import com.evmevio.securityad.ui.component.geometry.RectBounds;

import java.util.ArrayList;
import java.util.Calendar;

public final class PlayerManager implements PreviewController
{
    private static PlayerManager instance;
    /**
     * A second, independent manager. It has its own group list, so a surface started through one
     * instance cannot be stopped or controlled through the other.
     */
    private static PlayerManager sharedInstance;
    /**
     * One group per SurfaceView. This list's monitor guards lookups, additions and removals, and
     * attachSession and getActivePlayer take it before a group's own list lock, always in that
     * order.
     */
    final ArrayList sessions;
    /**
     * Set by setStateListener; receives backend error events through FinishCallbackAdapter.
     */
    ErrorListener callback;
    /**
     * Set by setPreviewListener; the ready, completion and group adapters all report to it.
     */
    PreviewListener listener;
    /**
     * Set by setCallback; receives progress events through EndCallbackAdapter.
     */
    ProgressListener endListener;
    private ManagerListener eventHandler;
    private ReadyListener readyCallback;
    private ProgressListener stopCallback;
    private CompletionListener errorCallback;
    private ErrorListener finishCallback;
    private Handler handler;

    static {
        PlayerManager.instance = null;
        PlayerManager.sharedInstance = null;
    }

    private PlayerManager() {
        super();
        this.sessions = new ArrayList();
        this.callback = null;
        this.listener = null;
        this.endListener = null;
        this.eventHandler = null;
        this.readyCallback = null;
        this.stopCallback = null;
        this.errorCallback = null;
        this.finishCallback = null;
        this.handler = null;
        // This one handler is passed to every group and every backend the manager creates.
        this.handler = CustomApplication.getInstance().getMainHandler();
        this.eventHandler = new ManagerListenerAdapter(this);
        this.readyCallback = new ReadyCallbackAdapter(this);
        this.stopCallback = new EndCallbackAdapter(this);
        this.errorCallback = new ErrorCallbackAdapter(this);
        this.finishCallback = new FinishCallbackAdapter(this);
    }

    /**
     * Creates the default instance on first use. Like getSharedInstance, it is synchronized on the
     * class, so concurrent first calls cannot build two.
     */
    public static synchronized PreviewController getInstance() {
        if (PlayerManager.instance == null) {
            PlayerManager.instance = new PlayerManager();
        }
        return PlayerManager.instance;
    }

    public static synchronized PreviewController getSharedInstance() {
        if (PlayerManager.sharedInstance == null) {
            PlayerManager.sharedInstance = new PlayerManager();
        }
        return PlayerManager.sharedInstance;
    }

    /**
     * Adds a new player to its surface's group and decides when it starts, based on the group's
     * head. An empty group or an IDLE head starts the new player now. A PLAYING or STARTING head
     * is stopped and kept at index 0, and a STOPING head is kept as it is; in these cases the new
     * player waits until EndEventTask starts it. Example: a STOPING head with A queued gives
     * [head, A]; a call for B leaves [head, B], and A never runs.
     */
    private PlayerGroup attachSession(final Player2 session) {
        synchronized (sessions) {
            PlayerGroup entry = findGroup(session.getBackend().surfaceView);
            if (entry == null) {
                entry = new PlayerGroup(session.getBackend().surfaceView, handler);
                entry.listener = eventHandler;
                sessions.add(entry);
            }
            synchronized (entry.sessions) {
                // Set before any start3 call, because StartThread reads the listener field when it
                // reports its result.
                session.setListener(entry.playerListener);
                if (entry.sessions.size() > 0) {
                    final Player2 existing = (Player2) entry.sessions.get(0);
                    // Cleared first, and the head is re-added only in the states that keep it, so
                    // an IDLE head is dropped.
                    entry.sessions.clear();
                    String message = "CustomLog startPlay1 A status: " + existing.getState();
                    switch (existing.getState()) {
                        case IDLE: {
                            session.start3();
                            break;
                        }
                        case PLAYING: {
                            entry.sessions.add(existing);
                            existing.stop();
                            break;
                        }
                        case STARTING: {
                            entry.sessions.add(existing);
                            existing.stop();
                            break;
                        }
                        case STOPING: {
                            entry.sessions.add(existing);
                            break;
                        }
                    }
                }
                else {
                    session.start3();
                }
                final String message2 = "CustomLog startPlay1 B size: " + entry.sessions.size();
                // Appended even when started above, so the new player sits at index 0 after an
                // immediate start and at index 1 behind a kept head.
                entry.sessions.add(session);
            }
            return entry;
        }
    }

    /**
     * Holds the manager lock while the group stops its head, so attachSession cannot change the
     * group between the lookup and the stop. Returns null when the surface has no group.
     */
    private Player2 getActivePlayer(final SurfaceView surfaceView) {
        synchronized (sessions) {
            final PlayerGroup entry = findGroup(surfaceView);
            Player2 session = null;
            if (entry != null) {
                session = entry.takeFirstPlayer();
            }
            return session;
        }
    }

    /**
     * Unlike getActivePlayer, this only peeks. While a switch is pending, index 0 is the player
     * being stopped, not the newly requested one, so controls reach the outgoing player.
     */
    private Player2 getCurrentPlayer(final SurfaceView surfaceView) {
        final PlayerGroup entry = findGroup(surfaceView);
        Player2 session = null;
        if (entry != null) {
            session = entry.peekPlayer();
        }
        return session;
    }

    /**
     * Groups are matched by SurfaceView reference, not by equals. The lock is reentrant, so
     * callers that already hold it can call this.
     */
    final PlayerGroup findGroup(final SurfaceView surfaceView) {
        synchronized (sessions) {
            for (final Object item : sessions) {
                final PlayerGroup entry = (PlayerGroup) item;
                if (entry.view == surfaceView) {
                    return entry;
                }
            }
            return null;
        }
    }

    /**
     * The returned player has only been asked to stop. Its backend is reset later on StopThread,
     * and the group is removed once onFinish arrives.
     */
    @Override
    public final Player2 stopPlayer(final SurfaceView surfaceView) {
        return getActivePlayer(surfaceView);
    }

    @Override
    public final void startPreview(final SurfaceView surfaceView, final DeviceRecord record, final ServiceEntity source) {
        final ImageAdPlayer backend = new ImageAdPlayer(surfaceView, record, source, handler);
        // Live preview backends get only the error listener, with no ready, progress or completion
        // listener.
        backend.errorListener = finishCallback;
        final Player2 session = new Player2(backend);
        attachSession(session);
    }

    @Override
    public final void startPlayback(final SurfaceView surfaceView, final DeviceRecord record, final ServiceEntity source, final Calendar startTime, final Calendar stopTime, final boolean loadOnStart) {
        final PlaybackSession backend = new PlaybackSession(surfaceView, record, source, startTime, stopTime, loadOnStart, handler);
        // Playback backends get all four adapters: ready goes to onPreviewStop, progress to the
        // ProgressListener, completion to onPreviewError, and error to the ErrorListener.
        backend.readyListener = readyCallback;
        backend.progressListener = stopCallback;
        backend.completionListener = errorCallback;
        backend.errorListener = finishCallback;
        final Player2 session = new Player2(backend);
        attachSession(session);
    }

    @Override
    public final void startDevicePreview(final SurfaceView surfaceView, final DeviceConfig deviceConfig, final CameraEntity cameraEntity) {
        final VideoAdPlayer backend = new VideoAdPlayer(surfaceView, deviceConfig, cameraEntity, handler);
        backend.errorListener = finishCallback;
        final Player2 session = new Player2(backend);
        attachSession(session);
    }

    @Override
    public final void startDevicePlayback(final SurfaceView surfaceView, final DeviceConfig deviceConfig, final CameraEntity cameraEntity, final Calendar startTime, final Calendar stopTime, final boolean loadOnStart) {
        final ScheduledAdPlayer backend = new ScheduledAdPlayer(surfaceView, deviceConfig, cameraEntity, startTime, stopTime, loadOnStart, handler);
        backend.readyListener = readyCallback;
        backend.progressListener = stopCallback;
        backend.completionListener = errorCallback;
        backend.errorListener = finishCallback;
        final Player2 session = new Player2(backend);
        attachSession(session);
    }

    @Override
    public final void setPreviewListener(final PreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setCallback(final ProgressListener callback) {
        this.endListener = callback;
    }

    @Override
    public final void setStateListener(final ErrorListener callback) {
        this.callback = callback;
    }

    /**
     * Each control method below has the same shape: look up the surface's head player and return
     * false when the surface has no group or the group is empty.
     */
    @Override
    public final boolean ptzPreset(final SurfaceView surfaceView, final int command, final int preset) {
        final Player2 session = getCurrentPlayer(surfaceView);
        if (session != null) {
            return session.ptzPreset(command, preset);
        }
        return false;
    }

    @Override
    public final boolean ptzControl(final SurfaceView surfaceView, final boolean stop, final int command, final int speed) {
        final Player2 session = getCurrentPlayer(surfaceView);
        if (session != null) {
            return session.ptzControl(stop, command, speed);
        }
        return false;
    }

    @Override
    public final boolean setRegion(final SurfaceView surfaceView, final boolean isFullScreen, final RectBounds rect1, final RectBounds rect2) {
        final Player2 session = getCurrentPlayer(surfaceView);
        if (session != null) {
            return session.setDisplayArea(isFullScreen, rect1, rect2);
        }
        return false;
    }

    @Override
    public final boolean capturePicture(final SurfaceView surfaceView) {
        final Player2 session = getCurrentPlayer(surfaceView);
        if (session != null) {
            return session.capturePicture();
        }
        return false;
    }

    @Override
    public final boolean openSound(final SurfaceView surfaceView) {
        final Player2 session = getCurrentPlayer(surfaceView);
        if (session != null) {
            return session.openSound();
        }
        return false;
    }

    @Override
    public final boolean closeSound(final SurfaceView surfaceView) {
        final Player2 session = getCurrentPlayer(surfaceView);
        if (session != null) {
            return session.closeSound();
        }
        return false;
    }

    @Override
    public final boolean startRecord(final SurfaceView surfaceView) {
        final Player2 session = getCurrentPlayer(surfaceView);
        if (session != null) {
            return session.startRecord();
        }
        return false;
    }

    @Override
    public final boolean stopRecord(final SurfaceView surfaceView) {
        final Player2 session = getCurrentPlayer(surfaceView);
        if (session != null) {
            return session.stopRecord();
        }
        return false;
    }

    @Override
    public final boolean pause(final SurfaceView surfaceView) {
        final Player2 session = getCurrentPlayer(surfaceView);
        if (session != null) {
            return session.pause();
        }
        return false;
    }

    @Override
    public final boolean resume(final SurfaceView surfaceView) {
        final Player2 session = getCurrentPlayer(surfaceView);
        if (session != null) {
            return session.resume();
        }
        return false;
    }

    @Override
    public final boolean playFaster(final SurfaceView surfaceView) {
        final Player2 session = getCurrentPlayer(surfaceView);
        if (session != null) {
            return session.playFaster();
        }
        return false;
    }

    @Override
    public final boolean playSlower(final SurfaceView surfaceView) {
        final Player2 session = getCurrentPlayer(surfaceView);
        if (session != null) {
            return session.playSlower();
        }
        return false;
    }

    /**
     * Returns the head backend's entity, or null without a head; during a pending switch this is
     * the outgoing player's.
     */
    @Override
    public final BaseEntity getStatus(final SurfaceView surfaceView) {
        final Player2 session = getCurrentPlayer(surfaceView);
        if (session != null) {
            return session.getBackend().getAdEntity();
        }
        return null;
    }
}
