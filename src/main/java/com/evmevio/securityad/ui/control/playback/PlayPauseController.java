/*
 * Holds play/pause state for the playback toolbar. PlayPauseItemListener stores the active player
 * in playerWindow and then calls back here. updatePauseState mirrors a PAUSE status onto the
 * PLAY_PAUSE button's selection. refreshPlayPause shows the last reported error on the window
 * after a pause or resume fails.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayState;
import com.evmevio.securityad.ui.control.util.ViewUtils;

public final class PlayPauseController
{

    PlaybackFragment fragment;
    PlayItem playerWindow;
    private Toolbar toolbar;

    public PlayPauseController(PlaybackFragment playbackfragment, Toolbar toolbar)
    {
        fragment = playbackfragment;
        this.toolbar = toolbar;
        this.toolbar.addObserver(new PlayPauseItemListener(this));
    }

    final void refreshPlayPause()
    {
        // Reads playerWindow, so the field must already be set, as PlayPauseItemListener does
        // before it calls this.
        ViewUtils.showStatusText(playerWindow, playerWindow.camera.getTitle(), playerWindow.deviceInfo.label, ErrorReporter.getInstance().getLastError(), false);
    }

    public final void updatePauseState(PlayItem playitem)
    {
        // Any status other than PAUSE, PLAYING included, deselects the button.
        if(playitem.getStatus() == PlayState.PAUSE)
        {
            toolbar.setActionSelected(ToolbarAction.PLAY_PAUSE, true);
            return;
        } else
        {
            toolbar.setActionSelected(ToolbarAction.PLAY_PAUSE, false);
            return;
        }
    }
}
