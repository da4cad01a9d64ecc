package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.ToolbarAction;

/**
 * Handles STOP_ALL clicks; the direction depends on the fragment's stop-all flag, not on any button state.
 */
final class StopAllClickListener implements ActionClickListener
{
    final StopAllController owner;


    StopAllClickListener(StopAllController stopAllController)
    {
        this.owner = stopAllController;
    }
    
    @Override
    public final void onActionClick(ActionImageButton button)
    {
        if (button.getItemData().action != ToolbarAction.STOP_ALL)
        {
            return;
        }
        
        // host.isLandscape() is the stop-all flag: while all is stopped the button starts them again.
        if (owner.host.isLandscape())
        {
            owner.handler.startAll();
        }
        else
        {
            owner.handler.stopAll();
        }
    }

}
