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
        // Skips the refresh once the view is stopped, so a task that was posted before stopping
        // does nothing.
        if (!view.stopped)
        {
            CustomSurfaceView.access$1200(view);
        }
    }
}
