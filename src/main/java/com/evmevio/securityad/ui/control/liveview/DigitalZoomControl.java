/*
 * Holds the digital-zoom state of the selected window and mirrors it on the ENLARGE action of both
 * toolbars. LiveViewFragment sets surfaceView and window in setWindowSelected and zoomController
 * in setupListeners, so all three must be set before stopZoom runs.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.ui.component.CustomSurfaceView;
import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.component.ToolbarAction;

public final class DigitalZoomControl {

    ZoomControl zoomController;
    CustomSurfaceView surfaceView;
    int windowIndex;
    PlayItem window;
    boolean zoomed = false;

    LiveViewLayout viewHolder;
    private Toolbar toolbarTop;
    private Toolbar toolbarBottom;

    public DigitalZoomControl(LiveViewLayout viewHolder) {
        super();
        this.viewHolder = viewHolder;
        this.toolbarTop = viewHolder.getPortraitToolbar();
        this.toolbarBottom = viewHolder.getLandscapeToolbar();

        // One EnlargeClickListener observes both toolbars, so the enlarge action on either toolbar
        // reaches the same control.
        EnlargeClickListener actionListener = new EnlargeClickListener(this);
        this.toolbarTop.addObserver(actionListener);
        this.toolbarBottom.addObserver(actionListener);
    }

    /**
     * hideDigitalZoom calls this only while zoomed. In window mode 1 the stored windowIndex is
     * selected again. The zoom listener is then detached, the player region is reset with null
     * bounds, the flag and both toolbars are cleared, and zoomOut runs last.
     */
    public final void stopZoom() {
        if (viewHolder.getWindowGroupView().getWindowMode() == 1) {
            viewHolder.getWindowGroupView().updateSelectedWindow(this.windowIndex);
        }
        this.surfaceView.setOnZoomListener(null);
        PlayerManager.getInstance().setRegion(this.surfaceView, false, null, null);
        this.setEnlarged(false);
        this.zoomController.zoomOut();
    }

    /**
     * Sets the flag and both toolbar selections together so that they stay in step.
     */
    final void setEnlarged(boolean enlarged) {
        zoomed = enlarged;
        toolbarTop.setActionSelected(ToolbarAction.ENLARGE, zoomed);
        toolbarBottom.setActionSelected(ToolbarAction.ENLARGE, zoomed);
    }
}
