/*
 * Stops the owning item through its play listener when the add-channel image is clicked;
 * setPlayListener registers it.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.view.View;

final class PlayItemAddChannelClickListener implements View.OnClickListener
{
    final PlayItem     owner;

    PlayItemAddChannelClickListener(PlayItem playItem)
    {
        this.owner = playItem;
    }

    @Override
    public final void onClick(View view)
    {
        owner.playListener.stopItem(owner);
    }
}
