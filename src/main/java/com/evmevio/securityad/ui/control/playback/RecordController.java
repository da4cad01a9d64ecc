/*
 * Keeps the recording indicator for the playback screen. The constructor registers a toolbar
 * listener and a player state listener. setRecordState applies one flag to the item's device info,
 * the RECORD toolbar action and the window's recording frame.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.liveview.PlayItem;

public final class RecordController
{

    PlaybackFragment fragment;
    PlayItem playerWindow;
    Toolbar toolbar;

    public RecordController(PlaybackFragment playbackfragment, Toolbar toolbar)
    {
        fragment = playbackfragment;
        this.toolbar = toolbar;
        this.toolbar.addObserver(new RecordToolbarListener(this));
        PlayerManager.getSharedInstance().setStateListener(new RecordStateListener(this));
    }

    public final void setRecordState(PlayItem playitem, boolean flag)
    {
        // When deviceInfo is null, only the toolbar and the frame are updated.
        if(playitem.deviceInfo != null)
            playitem.deviceInfo.recordOn = flag;
        toolbar.setActionSelected(ToolbarAction.RECORD, flag);
        playitem.container.setRecordFrameVisible(flag);
    }
}
