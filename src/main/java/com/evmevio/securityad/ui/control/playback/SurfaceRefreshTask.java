/*
 * Runnable posted by SurfaceRectChangeListener that re-lays out the fragment's window group once
 * the surface size has changed.
 */
package com.evmevio.securityad.ui.control.playback;

final class SurfaceRefreshTask
    implements Runnable
{

    final SurfaceRectChangeListener listener;

    SurfaceRefreshTask(SurfaceRectChangeListener surfacerectchangelistener)
    {
        super();
        listener = surfacerectchangelistener;
    }

    @Override
    public final void run()
    {
        listener.fragment.windowGroupController.refreshLayout();
    }
}
