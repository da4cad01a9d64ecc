/*
 * Toggles enlarge mode when the ENLARGE toolbar action is tapped. It acts only when the fragment's
 * current player is PLAYING or PAUSE; otherwise the tap does nothing. Entering the mode leaves
 * single-window mode and deselects PLAY_SPEED, records the layout mode, drops layout 2 to 1, and
 * attaches a ZoomChangeListener to the surface. Leaving goes through exitEnlarge.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.CustomSurfaceView;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayState;

final class EnlargeItemListener
    implements ActionClickListener
{

    final EnlargeController controller;

    EnlargeItemListener(EnlargeController enlargecontroller)
    {
        super();
        controller = enlargecontroller;
    }

    @Override
    public final void onActionClick(ActionImageButton actionimagebutton)
    {
        if(actionimagebutton.getItemData().action == ToolbarAction.ENLARGE)
        {
            CustomSurfaceView customsurfaceview = null;
            PlayItem playitem = controller.fragment.getPlayer();
            // With no player, or with any other status, the surface stays null and the tap is
            // ignored.
            if(playitem != null && (playitem.getStatus() == PlayState.PLAYING || playitem.getStatus() == PlayState.PAUSE))
                customsurfaceview = playitem.container.getSurfaceView();
            if(customsurfaceview != null)
                if(controller.zoomed)
                    controller.exitEnlarge(customsurfaceview);
                else
                {
                    if(controller.fragment.isSingleWindowMode())
                    {
                        controller.toolbar.setActionSelected(ToolbarAction.PLAY_SPEED, false);
                        controller.fragment.setSingleWindowMode(false);
                    }
                    // The mode is saved before it is changed, so that exitEnlarge can tell whether
                    // to return to mode 2.
                    controller.savedOrientation = controller.fragment.getWindowGroupController().getLayoutMode();
                    if(controller.fragment.getWindowGroupController().getLayoutMode() == 2)
                        controller.fragment.getWindowGroupController().setLayoutMode(1);
                    customsurfaceview.setOnZoomListener(new ZoomChangeListener(controller, customsurfaceview));
                    controller.setEnlarged(true);
                    return;
                }
        }
    }
}
