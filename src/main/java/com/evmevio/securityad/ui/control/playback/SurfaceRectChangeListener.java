/*
 * Responds to changes in the surface region by recording the new surface size and, while the
 * display is active, posting a layout refresh to the fragment's handler.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.ui.component.RegionListener;
import com.evmevio.securityad.ui.control.util.ViewportHelper;

final class SurfaceRectChangeListener
    implements RegionListener
{

    final PlaybackFragment fragment;

    SurfaceRectChangeListener(PlaybackFragment playbackfragment)
    {
        super();
        fragment = playbackfragment;
    }

    @Override
    public final void onRegionChanged(int i, int j, int k, int l)
    {
        // only react when exactly one of the two dimensions changed
        if(Math.abs(k - i) == 0 && Math.abs(l - j) > 0 || Math.abs(l - j) == 0 && Math.abs(k - i) > 0)
        {
            ViewportHelper.setSurfaceSize(i, j);
            // Posting runs the refresh on the handler's thread after this callback returns, not
            // during it.
            if(CustomApplication.getInstance().getDisplayInfo().isActive())
                fragment.handler.post(new SurfaceRefreshTask(this));
        }
    }
}
