/*
 * Holds the sound handler, current play item and both toolbars that a single SoundClickListener
 * reads when SOUND is clicked; the listener is registered on each toolbar.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.ui.component.Toolbar;

public final class SoundController
{
    SoundHandler        soundHandler;
    PlayItem            playItem;
    Toolbar             primaryToolbar;
    Toolbar             secondaryToolbar;

    public SoundController(LiveViewLayout host)
    {
        primaryToolbar = host.getPortraitToolbar();
        secondaryToolbar = host.getLandscapeToolbar();

        SoundClickListener listener = new SoundClickListener(this);
        primaryToolbar.addObserver(listener);
        secondaryToolbar.addObserver(listener);
    }
}
