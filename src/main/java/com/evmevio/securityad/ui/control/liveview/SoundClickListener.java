/*
 * Toggles audio for the PLAYING item when the SOUND toolbar action is clicked. The item's soundOn
 * flag chooses between enableSound and disableSound on the controller's SoundHandler. The SOUND
 * buttons in both toolbars change only when the handler returns true, and this listener never
 * writes soundOn itself.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.ToolbarAction;

final class SoundClickListener implements ActionClickListener
{
    final SoundController owner;


    SoundClickListener(SoundController soundController)
    {
        this.owner = soundController;
    }


    @Override
    public final void onActionClick(ActionImageButton button)
    {
        if (button.getItemData().action != ToolbarAction.SOUND || owner.playItem == null
                || owner.playItem.getStatus() != PlayState.PLAYING)
        {
            return;
        }

        // deviceInfo.soundOn is read as the current sound-on flag.
        if (!owner.playItem.deviceInfo.soundOn)
        {
            if (owner.soundHandler.enableSound(owner.playItem))
            {
                owner.primaryToolbar.setActionSelected(ToolbarAction.SOUND, true);
                owner.secondaryToolbar.setActionSelected(ToolbarAction.SOUND, true);
            }
        }
        else
        {
            // A false return leaves the buttons as they were, so their selection tracks only
            // confirmed changes.
            if (owner.soundHandler.disableSound(owner.playItem))
            {
                owner.primaryToolbar.setActionSelected(ToolbarAction.SOUND, false);
                owner.secondaryToolbar.setActionSelected(ToolbarAction.SOUND, false);
            }
        }
    }
}
