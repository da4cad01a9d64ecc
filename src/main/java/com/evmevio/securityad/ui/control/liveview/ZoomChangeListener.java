/*
 * Forwards each change of the zoomed view's visible bounds to PlayerManager.setRegion for the
 * owner's surface, and skips the change once the owner has no surface view.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.ui.component.SwapListener;
import com.evmevio.securityad.ui.component.geometry.RectBounds;

final class ZoomChangeListener implements SwapListener
{
    final DigitalZoomControl owner;
    

    ZoomChangeListener(DigitalZoomControl digitalZoomControl)
    {
        this.owner = digitalZoomControl;
    }

    @Override
    public final void onSwap(RectBounds oldBounds, RectBounds newBounds)
    {
        if (owner.surfaceView != null)
        {
            PlayerManager.getInstance().setRegion(owner.surfaceView, true, oldBounds, newBounds);
        }
    }
}
