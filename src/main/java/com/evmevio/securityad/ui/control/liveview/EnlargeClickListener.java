/*
 * Toggles digital zoom on the playing window when the ENLARGE toolbar action is clicked. Clicks on
 * other actions are ignored, as are clicks when there is no window or surface or the window is not
 * PLAYING. Otherwise a click while zoomed calls stopZoom. Any other click zooms in, attaches a
 * ZoomChangeListener to the surface and reduces a multi-window layout to one window.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.ToolbarAction;

final class EnlargeClickListener implements ActionClickListener
{
    final DigitalZoomControl  owner;


    EnlargeClickListener(DigitalZoomControl digitalZoomControl)
    {
        this.owner = digitalZoomControl;
    }

    @Override
    public final void onActionClick(ActionImageButton button)
    {
        if (button.getItemData().action != ToolbarAction.ENLARGE || owner.window == null || owner.surfaceView == null
                || PlayState.PLAYING != owner.window.getStatus())
        {
            return;
        }

        if (owner.zoomed)
        {
            owner.stopZoom();
        }
        else
        {
            owner.windowIndex = owner.viewHolder.getWindowGroupView().getWindowMode();

            owner.zoomController.zoomIn();

            owner.surfaceView.setOnZoomListener(new ZoomChangeListener(owner));

            // Only a mode above 1 is collapsed to mode 1, and updateWindows must follow so the
            // fragment reflects the new mode before the item is marked enlarged.
            if (owner.viewHolder.getWindowGroupView().getWindowMode() > 1)
            {
                owner.viewHolder.getWindowGroupView().setWindowMode(1);
                owner.viewHolder.getFragment().updateWindows();
            }

            owner.setEnlarged(true);
        }
    }
}
