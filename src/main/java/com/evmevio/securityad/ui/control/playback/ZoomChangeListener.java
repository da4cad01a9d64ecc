/*
 * Forwards zoom changes on an enlarged surface to the player. Each swap callback passes both
 * bounds to PlayerManager.setRegion with the flag set to true. exitEnlarge detaches this listener
 * and resets the region with false.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.ui.component.CustomSurfaceView;
import com.evmevio.securityad.ui.component.SwapListener;
import com.evmevio.securityad.ui.component.geometry.RectBounds;

final class ZoomChangeListener
    implements SwapListener
{

    final EnlargeController controller;
    private final CustomSurfaceView surfaceView;

    ZoomChangeListener(EnlargeController enlargecontroller, CustomSurfaceView customsurfaceview)
    {
        super();
        controller = enlargecontroller;
        surfaceView = customsurfaceview;
    }

    @Override
    public final void onSwap(RectBounds rectbounds, RectBounds otherBounds)
    {
        // With no surface, the callback does nothing.
        if(surfaceView != null)
            PlayerManager.getSharedInstance().setRegion(surfaceView, true, rectbounds, otherBounds);
    }
}
