/*
 * Registers one RecordClickListener on both the portrait and landscape toolbars and applies
 * recording state changes for the current playItem. setRecording writes the item's recordOn flag,
 * keeps the RECORD button selection the same in both toolbars and notifies playbackListener.
 * playItem and playbackListener must be assigned before the first successful record click.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.component.ToolbarAction;

public final class RecordController
{
    PlayItem            playItem;
    LiveViewLayout      host;
    Toolbar             primaryToolbar;
    Toolbar             secondaryToolbar;
    PlaybackCallback    playbackListener;
    
    public RecordController(LiveViewLayout host)
    {
        this.host = host;
        
        primaryToolbar = host.getPortraitToolbar();
        secondaryToolbar = host.getLandscapeToolbar();
        
        RecordClickListener listener = new RecordClickListener(this);
        primaryToolbar.addObserver(listener);
        secondaryToolbar.addObserver(listener);
    }
    
    final void setRecording(boolean recording)
    {
        playItem.deviceInfo.recordOn = recording;
        primaryToolbar.setActionSelected(ToolbarAction.RECORD, recording);
        secondaryToolbar.setActionSelected(ToolbarAction.RECORD, recording);
        
        playbackListener.onPlayItemChanged(playItem);
    }
}
