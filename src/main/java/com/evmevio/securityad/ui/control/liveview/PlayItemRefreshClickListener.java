/*
 * Restarts playback of the owning item through its play listener when the refresh image is
 * clicked; setPlayListener registers it.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.view.View;

final class PlayItemRefreshClickListener implements View.OnClickListener
{
    final PlayItem owner;
    

    PlayItemRefreshClickListener(PlayItem playItem)
    {
        this.owner = playItem;
    }
    
    @Override
    public final void onClick(View view)
    {
        owner.playListener.startItem(owner);
    }
}
