/*
 * Starts a snapshot when the CAPTURE_PIC toolbar action is tapped. It first stores the fragment's
 * current player in the controller's window field. It captures only when that player is PLAYING or
 * PAUSE; with no player, or any other status, the tap is ignored.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.liveview.PlayState;

final class ToolbarMenuClickListener
    implements ActionClickListener
{

    final PlaybackToolbarController2 controller;

    ToolbarMenuClickListener(PlaybackToolbarController2 controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public final void onActionClick(ActionImageButton actionimagebutton)
    {
        if(actionimagebutton.getItemData().action == ToolbarAction.CAPTURE_PIC)
        {
            controller.window = controller.fragment.getPlayer();
            if(controller.window != null && (PlayState.PLAYING == controller.window.getStatus() || PlayState.PAUSE == controller.window.getStatus()))
                controller.startCapture(false);
        }
    }
}
