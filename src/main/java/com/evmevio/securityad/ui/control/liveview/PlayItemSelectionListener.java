/*
 * Forwards the window layout's selection changes to the owning item's itemListener, passing the
 * item itself along. When no itemListener is set, the change is dropped.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.ui.component.ViewSelectedListener;

final class PlayItemSelectionListener implements ViewSelectedListener
{
    final PlayItem owner;
    

    PlayItemSelectionListener(PlayItem playItem)
    {
        this.owner = playItem;
    }
    
    @Override
    public final void onViewSelected(boolean selected)
    {
        if (owner.itemListener != null)
        {
            owner.itemListener.onItemSelected(owner, selected);
        }
    }
}
