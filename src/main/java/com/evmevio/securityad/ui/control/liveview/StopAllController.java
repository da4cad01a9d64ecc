/*
 * Registers one StopAllClickListener on both toolbars; that listener calls this controller's
 * handler to stop or start all streams. setVisible only forwards its argument to
 * host.setStreamState.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.ui.component.Toolbar;

/**
 * 是否全局停止stop all
 */
public final class StopAllController
{
    /**
     * Must be assigned before the first STOP_ALL click, since the listener calls it without a
     * check.
     */
    StopAllHandler  handler;

    LiveViewLayout  host;

    private Toolbar primaryToolbar;
    private Toolbar secondaryToolbar;

    public StopAllController(LiveViewLayout host)
    {
        this.host = host;
        
        primaryToolbar = host.getPortraitToolbar();
        secondaryToolbar = host.getLandscapeToolbar();

        StopAllClickListener listener = new StopAllClickListener(this);
        primaryToolbar.addObserver(listener);
        secondaryToolbar.addObserver(listener);
    }

    public final void setVisible(boolean visible)
    {
        host.setStreamState(visible);
    }
}
