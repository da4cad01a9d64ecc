/*
 * Hosts the live-view screen. onViewCreated builds one LiveViewLayout, the window control and one
 * controller per toolbar feature around it. setupListeners then gives each component a small
 * listener that calls back into this fragment. setWindowSelected pushes a chosen PlayItem into
 * every controller and enables or selects the toolbar actions from its play state. updateLayout
 * resizes the screen and picks which panel is shown; the lifecycle methods and screen broadcasts
 * start or release the surfaces through setScreenActive, and onActivityResult applies channel and
 * quality results from other screens.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.app.core.BroadcastManager;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.core.device.event.DeviceEventListener;
import com.evmevio.securityad.service.media.talk.VoiceTalkManager;
import com.evmevio.securityad.streamconfig.StreamControllerImpl;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.evmevio.securityad.entity.stream.StreamSettings;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.liveview.alarmOutput.AlarmOutputController;
import com.evmevio.securityad.ui.control.liveview.quality.QualitySettings;
import com.evmevio.securityad.ui.control.liveview.quality.QualityController;
import com.evmevio.securityad.ui.control.main.BaseFragment;
import com.evmevio.securityad.ui.control.main.RootActivity;
import com.evmevio.securityad.ui.control.util.ViewUtils;

import java.util.ArrayList;

public class LiveViewFragment extends BaseFragment {

    /**
     * Installed as the window control's windowStopper, so stopping a window runs
     * WindowSelectCallback.
     */
    private WindowCallback windowListener;
    private DeviceEventListener deviceListener;
    /**
     * Created on the thread that runs onViewCreated. onActivityResult posts RefreshWindowTask to
     * it, so the info overlay is redrawn on a later turn of that thread's loop.
     */
    Handler handler;
    /**
     * Shared by every controller built in onViewCreated; they and this fragment reach the same
     * toolbars and views through it.
     */
    LiveViewLayout viewHolder;
    /**
     * Owns the play windows, pages and sessions. Listener classes in this package read it
     * directly, as WaitForReadyTask and WindowSelectCallback do.
     */
    LiveViewControl windowManager;
    private LiveViewToolbarPresenter selectionHelper;
    private RecordController recordControl;
    private SoundController soundControl;
    StopAllController stopAllControl;
    PtzController ptzControl;
    QualityController qualityControl;
    private AlarmOutputController alarmOutputControl;
    private VoiceTalkController voiceTalkControl;
    DigitalZoomControl digitalZoomControl;

    private ResultHandler screenListener;
    /**
     * Created by release and hidden by WaitForReadyTask.onPostExecute once the windows have
     * stopped or the wait has run out.
     */
    ProgressDialog progressView;
    /**
     * Passed to getSession and refreshPages. In onActivityResult it decides whether a picked
     * channel joins the others or replaces a similar one. When it is set, WaitForReadyTask clears
     * the channel cache.
     */
    boolean multiWindow = false;
    /**
     * Reset to true in onViewCreated, so the first onStart after each new view takes the initial
     * branch.
     */
    private boolean firstStart = true;
    /**
     * When false, onStart and the screen-on broadcast do not restart playback; changed through
     * setActive.
     */
    boolean active = true;
    /**
     * Set by setPendingRestart and consumed by the next onStart while active, which then clears
     * stop-all and returns to page 0.
     */
    private boolean pendingRestart = false;

    private LiveViewFragment instance = null;


    /**
     * Recomputes the display sizes and shows the landscape or portrait layout. It then decides
     * which panel owns the area below the windows: PTZ first, then an open quality panel, then
     * digital zoom, otherwise the split frame with the live-view title. Only onViewCreated passes
     * true; with false, as from onConfigurationChanged, the title bar is left to setStatusText,
     * which changes it only in portrait.
     */
    private void updateLayout(boolean changeToolbar) {
        boolean landscape = CustomApplication.getInstance().getDisplayInfo().isLandscape();
        // An active zoom region is reset on the active window before the sizes change. zoomed
        // itself stays set, so the zoom branch below still picks the digital-zoom title.
        if (digitalZoomControl.zoomed) {
            PlayerManager.getInstance()
                .setRegion(this.windowManager.getActiveWindow().container.getSurfaceView(),
                    false, null, null);
        }
        boolean statusVisible = CustomApplication.getInstance().getDisplayInfo().largeScreen;
        int titleViewHeight = CustomApplication.getInstance().getDisplayInfo().titleBarHeight;
        int controlViewHeight = CustomApplication.getInstance().getDisplayInfo().controlBarHeight;
        int splitViewHeight = CustomApplication.getInstance().getDisplayInfo().toolbarHeight;
        int displayWidth = ((RootActivity) this.getActivity()).getWindowManager().getDefaultDisplay().getWidth();
        int displayHeight = ViewUtils.getDisplayHeight(this.getActivity(), statusVisible,
            CustomApplication.getInstance().getDisplayInfo().isLandscape());
        // The raw display size is published to the service manager before the portrait bars are
        // subtracted. screenHeight then gets the reduced value further down: the play area's
        // height, by which the window group and the PTZ panel place the windows.
        CustomApplication.getInstance().getDisplayInfo().screenWidth = displayWidth;
        CustomApplication.getInstance().getDisplayInfo().screenHeight = displayHeight;
        if (landscape) {
            // In landscape the window control gets the landscape delete button and the activity
            // window goes fullscreen. Portrait sets the opposite flags and uses the portrait
            // delete button.
            this.windowManager.setDeleteImage(viewHolder.getLandscapeDeleteButton());
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            viewHolder.showLandscapeLayout();

        } else {
            this.windowManager.setDeleteImage(viewHolder.getDeleteButton());
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            viewHolder.showPortraitLayout();
            // In portrait the title, control and split bars take part of the screen
            displayHeight = displayHeight - titleViewHeight - splitViewHeight - controlViewHeight;

        }
        if (changeToolbar) {
            if (landscape) {
                ((RootActivity) this.getActivity()).getTitleBar().setVisibility(View.GONE);
            } else {
                ((RootActivity) this.getActivity()).getTitleBar().setVisibility(View.VISIBLE);
            }
        }
        viewHolder.updateControlBar();
        viewHolder.selectPageButton();
        // Portrait example: a display height of 1280 with title 96, split 80 and control 100
        // stores 1280 - 96 - 80 - 100 = 1004. In landscape the full height is stored.
        CustomApplication.getInstance().getDisplayInfo().screenHeight = displayHeight;
        // Rebinds the session for the current window mode to the rebuilt layout.
        viewHolder.bindSession(this.windowManager.getSession(this.multiWindow));
        // PTZ takes priority over every other panel. Its four sub-panels are shown again from
        // their saved open state, and the pop frame is hidden when none of them is open.
        if (this.ptzControl.isPtzActive()) {
            ptzControl.setPtzLayoutVisible(true);
            ptzControl.setAutoSelected(ptzControl.isAutoActive());


            boolean focalPanelOpen = ptzControl.isFocalPanelOpen();
            boolean focusPanelOpen = ptzControl.isFocusPanelOpen();
            boolean apertionPanelOpen = ptzControl.isAperturePanelOpen();
            boolean presetPanelOpen = ptzControl.isPresetPanelOpen();
            ptzControl.setFocalPanelVisible(focalPanelOpen);
            ptzControl.setFocusPanelVisible(focusPanelOpen);
            ptzControl.setAperturePanelVisible(apertionPanelOpen);
            ptzControl.setPresetPanelVisible(presetPanelOpen);
            if (!focalPanelOpen && !focusPanelOpen && !apertionPanelOpen && !presetPanelOpen) {
                ptzControl.hidePopFrame();
            }
            // While PTZ is shown, the quality panel and split frame close. Passing visible false
            // to setStatusText hides the title bar and right button in portrait.
            qualityControl.close();
            viewHolder.setSplitFrameVisible(false);
            this.setStatusText(false, R.string.kPtzControl);
        } else if (this.qualityControl.isOpen()) {
            // The quality panel is still marked open, so open() shows it again in the new layout.
            this.qualityControl.open();
            ptzControl.setPtzLayoutVisible(false);
            viewHolder.setSplitFrameVisible(false);
            this.setStatusText(false, R.string.kImageQuality);
        } else if (digitalZoomControl.zoomed) {
            qualityControl.close();
            ptzControl.setPtzLayoutVisible(false);
            viewHolder.setSplitFrameVisible(false);
            this.setStatusText(false, R.string.kDigitalZooming);
        } else {
            ptzControl.setPtzLayoutVisible(false);
            qualityControl.close();
            viewHolder.setSplitFrameVisible(true);
            this.setStatusText(true, R.string.kLiveView);
        }
        // Runs in every branch, so the PTZ pop margin follows the new layout.
        ptzControl.updatePopMargin();
    }


    /**
     * Gives listener objects, each holding this fragment, to the window control, the per-window
     * gesture detectors, the right button and every controller. It reads windowManager and the
     * controllers, so onViewCreated calls it only after creating them and before updateLayout.
     */
    private void setupListeners() {
        ((RootActivity) this.getActivity()).getSurfaceContainer().setOnSizeChangedListener(new SizeChangeListener(this));
        this.windowListener = new WindowSelectCallback(this);
        this.windowManager.windowStopper = this.windowListener;

        // Each window gets its own GestureDetector for its PTZ pop frame and another for its
        // surface. Both pass confirmed single taps to toggleControls.
        for (PlayItem window : (ArrayList<PlayItem>) this.windowManager.getWindows()) {
            GestureDetector pop = new GestureDetector(new PtzSingleTapListener(this));
            window.container.getPTZPopFrame().setGestureDetector(pop);
        }
        for (PlayItem window : (ArrayList<PlayItem>) this.windowManager.getWindows()) {
            GestureDetector detector = new GestureDetector(new SurfaceSingleTapListener(this));
            window.container.getSurfaceView().setGestureDetector(detector);
        }
        this.viewHolder.getRightButton().setOnClickListener(new ChannelListClickListener(this));
        LiveViewControl control = this.windowManager;
        LiveViewRefreshAction refreshAction = new LiveViewRefreshAction(this);
        // Selecting a window in the window group runs LiveViewRefreshAction.
        control.host.getWindowGroupView().setOnCurrentSelectedWindowListener(refreshAction);
        this.windowManager.setWindowStatus(new PlayStateListener(this));
        this.recordControl.playbackListener = new ChannelDataListener(this);
        this.soundControl.soundHandler = new PtzSurfaceCallback(this);
        this.stopAllControl.handler = new StopAllListener(this);
        this.ptzControl.setSessionListener(new PtzListener(this));
        this.qualityControl.setCallback(new QualityListener(this));
        voiceTalkControl.voiceTalkHandler = new SelectionResetListener(this);
        // The same fragment comes back with a new view, so its listeners are made and added once.
        if (deviceListener == null) {
            deviceListener = new LiveViewPostCallback(this);
        }
        VoiceTalkManager.getInstance().addListener(deviceListener);
        digitalZoomControl.zoomController = new DigitalZoomListener(this);
        if (screenListener == null) {
            screenListener = new ScreenStateListener(this);
        }
        // The listener list is shared, so it is locked for both the check and the add. contains
        // keeps a single registration when a new view calls this again, and release removes it.
        BroadcastManager broadcastManager = CustomApplication.getInstance()
            .getBroadcastManager();
        ResultHandler listener = screenListener;
        synchronized (broadcastManager.listeners) {
            if (listener != null && !broadcastManager.listeners.contains(listener)) {
                broadcastManager.listeners.add(listener);
            }
        }
    }


    /**
     * Used after a stream-type change is saved. It restarts playback of the active window with no
     * new channel and the third argument true, then opens the quality panel again.
     */
    final void refreshSelectedWindow() {
        PlayItem focusWindow = this.windowManager.getActiveWindow();
        // A window whose channel is recording gets its session rebound before playback restarts.
        if (focusWindow.deviceInfo.recordOn) {
            viewHolder.bindSession(focusWindow);
        }
        LiveViewControl.startPlay(focusWindow, null, true);
        this.qualityControl.open();
    }

    /**
     * Releases the surfaces, then shows a modal progress dialog that cannot be cancelled while
     * WaitForReadyTask waits in the background for all windows to stop. The screen listener is
     * removed under the list's lock, so screen broadcasts no longer reach setScreenActive.
     */
    @Override
    public final void release() {
        this.windowManager.releaseSurfaces();
        // Shown while the windows stop; WaitForReadyTask hides it when they have.
        progressView = ProgressDialog.show(getActivity(), null, getString(R.string.kStopping), true, false);
        new WaitForReadyTask(this).execute(null, null, null);
        BroadcastManager broadcastManager = CustomApplication
            .getInstance()
            .getBroadcastManager();
        ResultHandler listener = screenListener;
        synchronized (broadcastManager.listeners) {
            if (listener != null) {
                broadcastManager.listeners.remove(listener);
            }
        }
    }

    /**
     * Clears the recordOn flag before stopping the record, and deselects the record action on both
     * toolbars so they match. A window that has never held a channel has nothing to stop.
     */
    public final void stopRecording(PlayItem window) {
        if (window.deviceInfo != null) {
            window.deviceInfo.recordOn = false;
            LiveViewControl.stopRecord(window);
        }
        // Both toolbars are deselected even when the window has no channel.
        viewHolder.getPortraitToolbar().setActionSelected(ToolbarAction.RECORD, false);
        viewHolder.getLandscapeToolbar().setActionSelected(ToolbarAction.RECORD, false);
    }

    /**
     * Activation acts only in single-window mode: it marks the page button, moves the window group
     * to page 0, binds that mode's session and switches to page 0. Deactivation releases the
     * surfaces in either mode. Called from onStart, onStop and ScreenStateListener.
     */
    public final void setScreenActive(boolean active) {
        if (active) {
            if (!multiWindow) {
                viewHolder.selectPageButton();
                this.windowManager.windowGroup.setCurrentPage(0);
                viewHolder.bindSession(this.windowManager.getSession(this.multiWindow));
                this.windowManager.switchPage(0);
            }
        } else {
            this.windowManager.releaseSurfaces();
        }
    }

    /**
     * In landscape only the landscape title text changes, and visible is ignored. In portrait,
     * visible false makes the title bar and right button INVISIBLE, so they keep their space, and
     * the portrait title gets the text.
     */
    public final void setStatusText(boolean visible, int text) {
        if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
            viewHolder.getLandscapeTitleText().setText(text);
        } else {
            if (visible) {
                ((RootActivity) this.getActivity()).getTitleBar().setVisibility(View.VISIBLE);
                viewHolder.getRightButton().setVisibility(View.VISIBLE);
            } else {
                ((RootActivity) this.getActivity()).getTitleBar().setVisibility(View.INVISIBLE);
                viewHolder.getRightButton().setVisibility(View.INVISIBLE);
            }
            viewHolder.getTitleText().setText(text);
        }
    }

    /**
     * Selecting points every controller at the window and sets each toolbar action from its state.
     * Record, sound, alarm and voice talk follow the window only while it is PLAYING, and the zoom
     * target is its surface only while it plays. window must not be null, because its container is
     * read first. Deselecting only restores the unselected colours.
     */
    public final void setWindowSelected(boolean selected, PlayItem window) {
        if (selected) {
            int selectedBg = this.getResources().getColor(R.color.window_selected_bg);
            int textSelectedBg = this.getResources().getColor(R.color.window_tv_selected_bg);
            window.container.getWindowSurfaceViewBG().setBackgroundColor(selectedBg);
            window.container.getWindowInfoText().setBackgroundColor(textSelectedBg);
            this.selectionHelper.setPlaySession(window);
            RecordController recordControl = this.recordControl;
            recordControl.playItem = window;

            // Record selection mirrors recordOn only for a playing window; otherwise both toolbars
            // show it off.
            if (window != null && window.getStatus() == PlayState.PLAYING) {
                recordControl.primaryToolbar.setActionSelected(ToolbarAction.RECORD,
                    window.deviceInfo.recordOn);
                recordControl.secondaryToolbar.setActionSelected(ToolbarAction.RECORD,
                    window.deviceInfo.recordOn);
            } else {
                recordControl.primaryToolbar.setActionSelected(ToolbarAction.RECORD, false);
                recordControl.secondaryToolbar.setActionSelected(ToolbarAction.RECORD, false);
            }
            SoundController soundControl = this.soundControl;
            soundControl.playItem = window;
            if (window.getStatus() == PlayState.PLAYING) {
                BaseEntity channel = window.deviceInfo;
                // A camera channel in group 3 gets its sound action disabled. Any other
                // playing channel gets sound on or off from its soundOn flag.
                if (channel instanceof CameraEntity && channel.group == 3) {
                    soundControl.primaryToolbar.setActionEnabled(ToolbarAction.SOUND, false);
                    soundControl.secondaryToolbar.setActionEnabled(ToolbarAction.SOUND, false);
                } else if (soundControl.playItem.deviceInfo.soundOn) {
                    // With soundOn set, sound is enabled for this window through the handler and
                    // the action shows selected. Without it, all sound is closed and the action
                    // shows unselected.
                    soundControl.soundHandler.enableSound(soundControl.playItem);
                    soundControl.primaryToolbar.setActionEnabled(ToolbarAction.SOUND, true);
                    soundControl.primaryToolbar.setActionSelected(ToolbarAction.SOUND, true);
                    soundControl.secondaryToolbar.setActionEnabled(ToolbarAction.SOUND, true);
                    soundControl.secondaryToolbar.setActionSelected(ToolbarAction.SOUND, true);
                } else {
                    soundControl.soundHandler.closeAllSound();
                    soundControl.primaryToolbar.setActionEnabled(ToolbarAction.SOUND, true);
                    soundControl.primaryToolbar.setActionSelected(ToolbarAction.SOUND, false);
                    soundControl.secondaryToolbar.setActionEnabled(ToolbarAction.SOUND, true);
                    soundControl.secondaryToolbar.setActionSelected(ToolbarAction.SOUND, false);
                }
            } else {
                // For a window that is not playing, all sound is closed and the action stays
                // enabled but unselected.
                soundControl.soundHandler.closeAllSound();
                soundControl.primaryToolbar.setActionEnabled(ToolbarAction.SOUND, true);
                soundControl.primaryToolbar.setActionSelected(ToolbarAction.SOUND, false);
                soundControl.secondaryToolbar.setActionEnabled(ToolbarAction.SOUND, true);
                soundControl.secondaryToolbar.setActionSelected(ToolbarAction.SOUND, false);
            }
            // The PTZ and quality controllers take the window whatever its play state.
            ptzControl.bindItem(window);
            qualityControl.onPlayerChanged(window);
            AlarmOutputController alarmControl = alarmOutputControl;
            // selectedItem is cleared first, so it stays null unless a playing window whose
            // channel is not a ServiceEntity is selected. ServiceEntity channels get the alarm
            // action disabled. Windows that are not playing keep it enabled with no target.
            alarmControl.selectedItem = null;
            if (window != null && window.getStatus() == PlayState.PLAYING) {
                BaseEntity channel = window.deviceInfo;
                if (channel instanceof ServiceEntity) {
                    alarmControl.toolbarTop.setActionEnabled(ToolbarAction.ALARM, false);
                    alarmControl.toolbarBottom.setActionEnabled(ToolbarAction.ALARM, false);
                } else {
                    alarmControl.toolbarTop.setActionEnabled(ToolbarAction.ALARM, true);
                    alarmControl.toolbarBottom.setActionEnabled(ToolbarAction.ALARM, true);
                    alarmControl.selectedItem = window;
                }
            } else {
                alarmControl.toolbarTop
                    .setActionEnabled(ToolbarAction.ALARM, true);
                alarmControl.toolbarBottom.setActionEnabled(ToolbarAction.ALARM, true);
            }
            VoiceTalkController talkController = voiceTalkControl;
            // Voice talk is cleared the same way. A playing window whose camera is a DeviceRecord
            // disables the action. Any other playing window has its camera cast to DeviceConfig,
            // and the selection follows voiceTalkOn. Windows that are not playing show the action
            // enabled and unselected.
            talkController.playItem = null;
            talkController.channel = null;
            if (window != null && window.getStatus() == PlayState.PLAYING) {
                if (window.camera instanceof DeviceRecord) {
                    talkController.primaryToolbar.setActionEnabled(
                        ToolbarAction.VOICE_TALK, false);
                    talkController.secondaryToolbar.setActionEnabled(
                        ToolbarAction.VOICE_TALK, false);
                } else {
                    talkController.playItem = window;
                    talkController.channel = (DeviceConfig) window.camera;
                    talkController.primaryToolbar.setActionEnabled(
                        ToolbarAction.VOICE_TALK, true);
                    talkController.primaryToolbar
                        .setActionSelected(ToolbarAction.VOICE_TALK,
                            window.voiceTalkOn);
                    talkController.secondaryToolbar.setActionEnabled(
                        ToolbarAction.VOICE_TALK, true);
                    talkController.secondaryToolbar
                        .setActionSelected(ToolbarAction.VOICE_TALK,
                            window.voiceTalkOn);
                }
            } else {
                talkController.primaryToolbar
                    .setActionSelected(ToolbarAction.VOICE_TALK, false);
                talkController.secondaryToolbar
                    .setActionSelected(ToolbarAction.VOICE_TALK, false);
                talkController.primaryToolbar.setActionEnabled(
                    ToolbarAction.VOICE_TALK, true);
                talkController.secondaryToolbar.setActionEnabled(
                    ToolbarAction.VOICE_TALK, true);
            }

            DigitalZoomControl zoomControl = digitalZoomControl;
            // Only a playing window becomes the zoom target. Otherwise surfaceView is cleared
            // while window keeps its previous value; stopZoom reads surfaceView, so it needs a
            // playing window selected.
            if (window != null && PlayState.PLAYING == window
                .getStatus()) {
                zoomControl.window = window;
                zoomControl.surfaceView = window.container.getSurfaceView();
            } else {
                zoomControl.surfaceView = null;
            }
        } else {
            int selectedBg = this.getResources().getColor(R.color.window_unselected_bg);
            int textSelectedBg = this.getResources().getColor(R.color.window_tv_bg);
            window.container.getWindowSurfaceViewBG().setBackgroundColor(selectedBg);
            window.container.getWindowInfoText().setBackgroundColor(textSelectedBg);
        }
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Shows the landscape toolbars, and calls the base class, only in landscape when no custom
     * quality request is pending and alarm output has not started. In every other case nothing
     * happens.
     */
    @Override
    protected final void onFragmentShow() {
        if (CustomApplication.getInstance().getDisplayInfo().isLandscape() && (!this.qualityControl.isCustomRequested())
            && !this.alarmOutputControl.started) {
            viewHolder.showLandscapeToolbars();
            super.onFragmentShow();
        }
    }

    /**
     * Hides the landscape toolbars, and calls the base class, only in landscape with none of the
     * four PTZ sub-panels open. An open sub-panel keeps the toolbars in place.
     */
    @Override
    protected final void onFragmentHide() {
        if (CustomApplication.getInstance().getDisplayInfo().isLandscape() && (!this.ptzControl.isAperturePanelOpen())
            && !this.ptzControl.isFocalPanelOpen() && !this.ptzControl.isFocusPanelOpen() && !this.ptzControl.isPresetPanelOpen()) {
            viewHolder.hideLandscapeToolbars();
            super.onFragmentHide();
        }
    }

    public final void setMultiWindow(boolean multiWindow) {
        this.multiWindow = multiWindow;
    }

    /**
     * Does nothing until onViewCreated has created the window control.
     */
    public final void stopWindows() {
        if (this.windowManager != null) {
            this.windowManager.stopAll();
        }
    }

    public final void setPendingRestart() {
        this.pendingRestart = true;
    }

    public final boolean isMultiWindow() {
        return this.multiWindow;
    }

    public final LiveViewControl getWindowControl() {
        return this.windowManager;
    }

    /**
     * Marks live view as the current mode and reapplies the custom title view before inflating.
     * The controllers are built later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED: the live view may rotate.
        super.setScreenOrientation(-1);
        BaseFragment.currentMode = BaseFragment.MODE_LIVE_VIEW;
        this.initRootView();
        return inflater.inflate(R.layout.liveview_fragment, container, false);
    }

    /**
     * The first start after a view is created plays page 0 only when the channel cache holds
     * channels and the fragment is active. Later starts do nothing while inactive. Otherwise a
     * pending restart clears stop-all and returns to page 0, and without one setScreenActive(true)
     * resumes as after a screen-on.
     */
    @Override
    public void onStart() {
        if (this.firstStart) {
            if (MemoryChannelCache.getInstance().size() > 0 && active) {
                this.windowManager.switchPage(0);
            }
            this.firstStart = false;
        } else {

            if (active) {
                if(pendingRestart){
                    viewHolder.getPortraitToolbar().setActionSelected(
                        ToolbarAction.STOP_ALL, false);
                    viewHolder.getLandscapeToolbar().setActionSelected(
                        ToolbarAction.STOP_ALL, false);
                    this.stopAllControl.setVisible(false);
                    viewHolder.bindSession(this.windowManager.getSession(this.multiWindow));
                    int selectedIndex = 0;
                    this.windowManager.switchPage(selectedIndex);
                    this.pendingRestart = false;
                } else {
                    this.setScreenActive(true);
                }
            }
        }
        super.onStart();
    }

    /**
     * Releases the surfaces in every window mode; onStart brings them back.
     */
    @Override
    public void onStop() {
        this.setScreenActive(false);
        super.onStop();
    }

    /**
     * Builds the window control and every feature controller on one LiveViewLayout before
     * setupListeners, updateLayout and setWindowSelected, which all read them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.handler = new Handler();
        viewHolder = new LiveViewLayout(this);
        windowManager = new LiveViewControl(viewHolder);
        recordControl = new RecordController(viewHolder);
        selectionHelper = new LiveViewToolbarPresenter(viewHolder);
        soundControl = new SoundController(viewHolder);
        stopAllControl = new StopAllController(viewHolder);
        ptzControl = new PtzController(viewHolder);
        qualityControl = new QualityController(viewHolder);
        alarmOutputControl = new AlarmOutputController(viewHolder);
        voiceTalkControl = new VoiceTalkController(viewHolder);
        digitalZoomControl = new DigitalZoomControl(viewHolder);
        this.setupListeners();
        this.updateLayout(true);
        this.firstStart = true;
        this.setWindowSelected(true, this.windowManager.getActiveWindow());
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The fragment frame is shown only in portrait and only while the quality panel is closed.
     */
    public final void showPlaybackBar() {
        if (!CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
            if (!this.qualityControl.isOpen()) {
                viewHolder.getFragmentFrame().setVisibility(View.VISIBLE);
            }
        }
    }

    public final Handler getHandler() {
        return this.handler;
    }

    /**
     * The selected window was tapped again: the controllers and toolbars follow its state.
     */
    public final void refreshSelection() {
        this.setWindowSelected(true, this.windowManager.getActiveWindow());
    }

    /**
     * Lays the windows out again for the window group's current mode, as after a split change.
     */
    public final void updateWindows() {
        viewHolder.updatePageCount(this.windowManager.refreshPages(this.multiWindow));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.updateLayout(false);
    }

    /**
     * Puts customView on the root activity only when one is set.
     */
    public final void initRootView() {
        if (customView != null) {
            ((RootActivity) this.getActivity()).setCustomView(customView);
        }
    }

    /**
     * Each hide method acts only when its panel is active, so callers may use them without
     * checking first.
     */
    public final void hideQualityPanel() {
        if (this.qualityControl.isOpen()) {
            this.qualityControl.close();
        }
    }

    public final void hidePtzPanel() {
        if (ptzControl.isPtzActive()) {
            ptzControl.stopPtz();
        }
    }

    public final void hideDigitalZoom() {
        if (digitalZoomControl.zoomed) {
            digitalZoomControl.stopZoom();
        }
    }

    /**
     * toggleVoiceTalk flips the state rather than forcing it off, which is why
     * WindowSelectCallback calls this only when voiceTalkOn is set.
     */
    public final void hideVoiceTalk() {
        this.voiceTalkControl.toggleVoiceTalk();
    }

    /**
     * Returns sound, alarm, quality, PTZ and voice talk to enabled and unselected on both
     * toolbars. Record, stop-all and enlarge are not touched.
     */
    public final void resetControls() {
        viewHolder.getPortraitToolbar().setActionEnabled(ToolbarAction.SOUND, true);
        viewHolder.getPortraitToolbar().setActionSelected(ToolbarAction.SOUND, false);
        viewHolder.getLandscapeToolbar().setActionEnabled(ToolbarAction.SOUND, true);
        viewHolder.getLandscapeToolbar().setActionSelected(ToolbarAction.SOUND, false);
        viewHolder.getPortraitToolbar().setActionEnabled(ToolbarAction.ALARM, true);
        viewHolder.getPortraitToolbar().setActionSelected(ToolbarAction.ALARM, false);
        viewHolder.getLandscapeToolbar().setActionEnabled(ToolbarAction.ALARM, true);
        viewHolder.getLandscapeToolbar().setActionSelected(ToolbarAction.ALARM, false);
        viewHolder.getPortraitToolbar().setActionEnabled(ToolbarAction.QUALITY, true);
        viewHolder.getPortraitToolbar().setActionSelected(ToolbarAction.QUALITY, false);
        viewHolder.getLandscapeToolbar().setActionEnabled(ToolbarAction.QUALITY, true);
        viewHolder.getLandscapeToolbar().setActionSelected(ToolbarAction.QUALITY, false);
        viewHolder.getPortraitToolbar().setActionEnabled(ToolbarAction.PTZ, true);
        viewHolder.getPortraitToolbar().setActionSelected(ToolbarAction.PTZ, false);
        viewHolder.getLandscapeToolbar().setActionEnabled(ToolbarAction.PTZ, true);
        viewHolder.getLandscapeToolbar().setActionSelected(ToolbarAction.PTZ, false);
        viewHolder.getPortraitToolbar().setActionEnabled(ToolbarAction.VOICE_TALK, true);
        viewHolder.getPortraitToolbar().setActionSelected(ToolbarAction.VOICE_TALK, false);
        viewHolder.getLandscapeToolbar().setActionEnabled(ToolbarAction.VOICE_TALK, true);
        viewHolder.getLandscapeToolbar().setActionSelected(ToolbarAction.VOICE_TALK, false);
    }

    /**
     * requestCode is not checked; the branch is chosen by resultCode alone (222, 444, 666 or 888),
     * and any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 222 with data closes the quality, PTZ and zoom panels, clears stop-all, rebinds
        // the session and returns to the page that holds the active window.
        if (resultCode == 222) {
            if (data != null) {
                this.hideQualityPanel();
                this.hidePtzPanel();
                this.hideDigitalZoom();
                this.stopAllControl.setVisible(false);
                viewHolder.getPortraitToolbar().setActionSelected(
                    ToolbarAction.STOP_ALL, false);
                viewHolder.getLandscapeToolbar().setActionSelected(
                    ToolbarAction.STOP_ALL, false);
                viewHolder.bindSession(this.windowManager.getSession(this.multiWindow));
                // Page that holds the selected window
                int selectedIndex = this.windowManager
                    .getActiveIndex()
                    / (viewHolder.getSplitMode()
                    * viewHolder.getSplitMode());
                // With split mode 3 and active index 10, 10 / (3 * 3) = 1, so page 1 is shown.
                // Index 8 gives 8 / 9 = 0, page 0.
                this.windowManager.switchPage(selectedIndex);
            }
        } else if (resultCode == 444) {
            if (data != null) {
                // Result 444 carries the chosen channel under selected_channel.
                MemoryChannel mc = data
                    .getParcelableExtra("selected_channel");
                // In multi-window mode the channel joins the cache, plays in the active window,
                // and stop-all is cleared. Otherwise a similar cached channel is closed first; the
                // new one then plays in the active window and is added to the cache.
                if (this.multiWindow) {
                    ArrayList<MemoryChannel> memChannels = new ArrayList<MemoryChannel>();
                    memChannels.add(mc);
                    MemoryChannelCache.getInstance().addAll(memChannels);

                    LiveViewControl manager = this.windowManager;
                    LiveViewControl.startPlay(this.windowManager.getActiveWindow(), mc, false);
                    viewHolder.getPortraitToolbar().setActionSelected(
                        ToolbarAction.STOP_ALL, false);
                    viewHolder.getLandscapeToolbar().setActionSelected(
                        ToolbarAction.STOP_ALL, false);
                    this.stopAllControl.setVisible(false);
                } else {
                    MemoryChannel existingChannel = MemoryChannelCache.getInstance()
                        .findSimilar(mc);
                    if (existingChannel != null) {
                        this.windowManager.closeChannel(existingChannel);
                    }

                    LiveViewControl control = this.windowManager;
                    LiveViewControl.startPlay(this.windowManager.getActiveWindow(), mc, false);
                    MemoryChannelCache.getInstance().add(mc);
                }
            }
        } else if (resultCode == 666) {
            // Result 666 clears the custom-quality request whenever there is an active window,
            // even without data.
            PlayItem selectedWindow = this.windowManager.getActiveWindow();
            if (selectedWindow != null) {
                this.qualityControl.clearCustomRequest();
                if (data != null) {
                    ViewUtils.showModifyingQuality(selectedWindow);
                    // After a successful save, stream_type_changed chooses between restarting
                    // playback and only redrawing the info overlay.
                    boolean changed = data.getBooleanExtra("stream_type_changed", false);
                    QualitySettings nc = (QualitySettings) data
                        .getSerializableExtra(
                            "show_channel_compress");
                    if (nc != null) {
                        // Assumes the selected window's channel is a CameraEntity. The old type
                        // and indexes are saved so a failed saveStreamSettings can restore them.
                        CameraEntity cam = (CameraEntity) selectedWindow.deviceInfo;
                        int oldStreamType = cam.getType();
                        int oldResolutionIndex;
                        int oldBitrateIndex;
                        int oldFrameRateIndex;
                        StreamSettings stream = cam.streamSettings;
                        // Remember the previous values so they can be restored on failure
                        oldResolutionIndex = stream.getResolution(oldStreamType).getIndex();
                        oldBitrateIndex = stream.getBitrate(oldStreamType).getIndex();
                        oldFrameRateIndex = stream.getFrameRate(oldStreamType).getIndex();
                        // The new settings are applied before saveStreamSettings, so the stream
                        // restarts with them.
                        cam.streamSettings.setResolution(
                            nc.getType(),
                            nc.getResolution());
                        cam.streamSettings.setFrameRate(nc.getType(), nc.getFrameRate());
                        cam.streamSettings.setBitrate(nc.getType(), nc.getBitrate());

                        // On success the quality panel is refreshed. A type change is pushed to
                        // the stream and the window replayed; otherwise RefreshWindowTask is
                        // posted to redraw its channel info.
                        if (StreamControllerImpl.getInstance().saveStreamSettings(cam)) {
                            this.qualityControl.refreshState();
                            if (changed) {
                                StreamControllerImpl.getInstance().setStreamType(cam, nc.getType());
                                this.refreshSelectedWindow();
                            } else {
                                handler.post(new RefreshWindowTask(this, selectedWindow));
                            }
                        } else {
                            // On failure the old type and indexes are put back, and the window
                            // shows the last reported error.
                            cam.setType(oldStreamType);
                            stream.setResolution(oldStreamType, oldResolutionIndex);
                            stream.setBitrate(oldStreamType, oldBitrateIndex);
                            stream.setFrameRate(oldStreamType, oldFrameRateIndex);
                            ViewUtils.showStatusText(selectedWindow, selectedWindow.camera.getTitle(), cam.label,
                                ErrorReporter.getInstance().getLastError(), true);
                        }
                    }
                }
            }
        } else if (resultCode == 888) {
            // Result 888 clears the alarm selection and started, which lets onFragmentShow show
            // the landscape toolbars again.
            alarmOutputControl.toolbarTop
                .setActionSelected(ToolbarAction.ALARM, false);
            alarmOutputControl.toolbarBottom
                .setActionSelected(ToolbarAction.ALARM, false);
            alarmOutputControl.started = false;
        }
    }

}
