/*
 * Starts or stops two-way voice talk for the PLAYING item when the VOICE_TALK toolbar action is
 * clicked. If talk is running and this item owns it, the controller's toggleVoiceTalk ends it.
 * Otherwise toggleVoiceTalk first ends any talk still running. The channel login is then acquired
 * and talk started on its loginId, and the login is released again if the start fails.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.service.media.talk.VoiceTalkManager;
import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.util.ViewUtils;

final class VoiceTalkClickListener implements ActionClickListener
{
    final VoiceTalkController owner;


    VoiceTalkClickListener(VoiceTalkController voiceTalkController)
    {
        this.owner = voiceTalkController;
    }
    
    @Override
    public final void onActionClick(ActionImageButton button)
    {
        if (button.getItemData().action != ToolbarAction.VOICE_TALK || owner.playItem == null
                || owner.playItem.getStatus() != PlayState.PLAYING)
        {
            return;
        }
        
        // Both conditions are needed: talk running for a different item falls through to the else
        // branch, which stops that talk before starting this one.
        if (VoiceTalkManager.getInstance().isTalking() && owner.playItem.voiceTalkOn)
        {
            if (!owner.pending)
            {
                owner.toggleVoiceTalk();
            }
        }
        else if (!owner.pending)
        {
            owner.toggleVoiceTalk();

            boolean success = false;
            PlayItem playItem = owner.playItem;

            if (null != playItem && PlayState.PLAYING == playItem.getStatus())
            {
                // 检测通道是否允许VoiceTalk
                if (ChannelManager.getInstance().acquireLogin(owner.channel))
                {
                    // 打开VoiceTalk
                    int channelId = owner.channel.loginId;
                    success = VoiceTalkManager.getInstance().startTalk(channelId);
                    if (!success)
                    {
                        // 打开失败，恢复VoiceTalk状态
                        ChannelManager.getInstance().releaseLogin(owner.channel);
                    }

                    // Set only when the login was acquired; if acquireLogin fails, voiceTalkOn
                    // keeps its previous value and success stays false.
                    playItem.voiceTalkOn = success;
                }
            }
            
            owner.pending = false;

            if (success)
            {
                owner.primaryToolbar.setActionSelected(ToolbarAction.VOICE_TALK, true);
                owner.secondaryToolbar.setActionSelected(ToolbarAction.VOICE_TALK, true);
            }
            else
            {
                // Every failed start, including a refused login, shows the last error from
                // ErrorReporter in the item's status text.
                ViewUtils.showStatusText(owner.playItem, owner.playItem.camera.getTitle(),
                        owner.playItem.deviceInfo.label, ErrorReporter.getInstance().getLastError(), true);
            }
        }
    }
}
