/*
 * Tracks enlarge (zoom) mode for the playback toolbar. EnlargeItemListener enters the mode by
 * saving the layout mode and attaching a zoom listener. exitEnlarge undoes this: it restores
 * layout mode 2 when that was the saved mode, detaches the listener and resets the player region.
 * setEnlarged keeps the zoomed flag, the ENLARGE toolbar selection and the top title in step.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.ui.component.CustomSurfaceView;
import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.component.ToolbarAction;

public final class EnlargeController
{

    PlaybackFragment fragment;
    /**
     * Holds -1 until enlarge mode is first entered. After that it holds the window group layout
     * mode captured on entry.
     */
    int savedOrientation;
    Toolbar toolbar;
    boolean zoomed;

    public EnlargeController(PlaybackFragment playbackfragment, Toolbar toolbar)
    {
        zoomed = false;
        savedOrientation = -1;
        fragment = playbackfragment;
        this.toolbar = toolbar;
        this.toolbar.addObserver(new EnlargeItemListener(this));
    }

    public final void exitEnlarge(CustomSurfaceView customsurfaceview)
    {
        // Only mode 2 needs restoring, because entering enlarge mode switches mode 2 to mode 1 and
        // leaves other modes untouched.
        if(savedOrientation == 2)
            fragment.getWindowGroupController().setLayoutMode(2);
        customsurfaceview.setOnZoomListener(null);
        // Passes false with no bounds, which replaces the region that ZoomChangeListener set with
        // true.
        PlayerManager.getSharedInstance().setRegion(customsurfaceview, false, null, null);
        setEnlarged(false);
    }

    final void setEnlarged(boolean flag)
    {
        zoomed = flag;
        toolbar.setActionSelected(ToolbarAction.ENLARGE, flag);
        if(flag)
        {
            fragment.getTopController().updateTitle(ToolbarAction.ENLARGE);
            return;
        } else
        {
            fragment.getTopController().updateTitle((ToolbarAction) null);
            return;
        }
    }
}
