/*
 * Updates the viewport from a changed region and, when the display info is enabled, posts a
 * ViewportRefreshTask that lays out the windows again.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.ui.component.RegionListener;
import com.evmevio.securityad.ui.control.util.ViewportHelper;

/**
 * Get region information when layout is changed.
 *
 */
final class SizeChangeListener implements RegionListener
{
    /** Owning fragment. */
    final LiveViewFragment fragment;

    /** Constructor. */
    SizeChangeListener(LiveViewFragment frag)
    {
        this.fragment = frag;
    }

    @Override
    public void onRegionChanged(int left, int top, int right, int bottom)
    {
        // Acts only when exactly one dimension is zero and the other is positive: (0,0,0,120)
        // passes, but (0,0,0,0) and (0,0,80,120) do not.
        if (Math.abs(right - left) == 0 && Math.abs(bottom - top) > 0
            || Math.abs(bottom - top) == 0 && Math.abs(right - left) > 0)
        {
            ViewportHelper.updateViewport(left, top);
            if (CustomApplication.getInstance().getDisplayInfo()
                .isEnabled())
            {
                // The layout is posted to the fragment's handler, so it runs after this callback
                // returns.
                fragment.handler.post(new ViewportRefreshTask(this));
            }
        }
    }
}
