/*
 * Holds the state the VOICE_TALK listener shares: the current play item, its channel
 * configuration, both toolbars and a pending flag, with one listener registered on each toolbar.
 * toggleVoiceTalk ends a running talk by releasing the login of the channel it uses, stopping the
 * talk and notifying voiceTalkHandler. In every case it clears the VOICE_TALK button in both
 * toolbars.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.service.media.talk.VoiceTalkManager;
import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.component.ToolbarAction;

import java.util.ArrayList;

public final class VoiceTalkController
{
    VoiceTalkHandler    voiceTalkHandler;
    PlayItem            playItem;
    DeviceConfig        channel;
    Toolbar             primaryToolbar;
    Toolbar             secondaryToolbar;
    boolean             pending = false;

    public VoiceTalkController(LiveViewLayout host)
    {
        primaryToolbar = host.getPortraitToolbar();
        secondaryToolbar = host.getLandscapeToolbar();

        VoiceTalkClickListener listener = new VoiceTalkClickListener(this);
        primaryToolbar.addObserver(listener);
        secondaryToolbar.addObserver(listener);
    }
    
    public final void toggleVoiceTalk()
    {
        pending = false;
        if (VoiceTalkManager.getInstance().isTalking())
        {
            // 关闭通道
            for (DeviceConfig entry : (ArrayList<DeviceConfig>) ChannelManagerImpl.getInstance().getChannels())
            {
                // Only the first channel whose loginId matches the talk channel is released.
                if (entry.loginId == VoiceTalkManager.getInstance().getTalkChannel())
                {
                    ChannelManager.getInstance().releaseLogin(entry);
                    break;
                }
            }

            // getTalkChannel is read in the loop before stopTalk runs; voiceTalkHandler is called
            // only when talk was running and must be set by then.
            VoiceTalkManager.getInstance().stopTalk();
            
            voiceTalkHandler.onVoiceTalkRequested();
        }
        
        primaryToolbar.setActionSelected(ToolbarAction.VOICE_TALK, false);
        secondaryToolbar.setActionSelected(ToolbarAction.VOICE_TALK, false);
    }
}
