package com.evmevio.securityad.ui.component;

/**
 * 执行SurfaceView刷新的操作
 */
final class SurfaceRefreshTask implements Runnable
{
    final CustomSurfaceView view;

    SurfaceRefreshTask(CustomSurfaceView surfaceView)
    {
        this.view = surfaceView;
    }

    @Override
    public final void run()
    {
        // Rearms the tap pair if no second tap came in time; after a second tap it does nothing.
        if (!view.tapReady)
        {
            view.tapReady = true;
        }
    }
}
