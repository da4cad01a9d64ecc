package com.evmevio.securityad.ui.control.liveview;

/**
 * Layout windows by a Runnable instance.
 *
 */
final class ViewportRefreshTask implements Runnable
{

    /**
     * Listener that posted this task.
     */
    final SizeChangeListener listener;

    /**
     * Constructor.
     */
    ViewportRefreshTask(SizeChangeListener listener)
    {
        // Kept so run() can reach the fragment's window manager.
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // Lays out the current windows again in their existing group.
        listener.fragment.windowManager.layoutWindows(
            listener.fragment.windowManager.getWindowGroup(),
                listener.fragment.windowManager.getWindows());
    }
}
