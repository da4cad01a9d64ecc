/*
 * Registered as an ErrorListener, it takes a failing player, finds its window on the playback
 * page, asks the PlayerManager to stop the recording there, and on success clears the window's
 * record state.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.playback.AbstractAdPlayer;
import com.evmevio.securityad.playback.ErrorListener;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.main.BaseFragment;

/**
 * Stops a clip being recorded when its player reports an error, on the playback page only.
 */
final class RecordStateListener
    implements ErrorListener
{

    final RecordController controller;

    RecordStateListener(RecordController recordcontroller)
    {
        super();
        controller = recordcontroller;
    }

    @Override
    public final void onError(AbstractAdPlayer player)
    {
        // Errors are ignored while another mode is on screen or when the player's entity is not
        // recording.
        if(BaseFragment.currentMode != BaseFragment.MODE_PLAYBACK || !player.getAdEntity().recordOn)
            return;
        // findWindow gives null when the player belongs to no window on this page.
        PlayItem playitem = controller.fragment.getWindowGroupController().findWindow(player);
        // When stopRecord fails the window keeps its recording flag and frame.
        if(playitem == null || !PlayerManager.getSharedInstance().stopRecord(player.surfaceView))
            return;
        // The toolbar shows the selected window, so only that window changes the button.
        if(playitem == controller.fragment.getPlayer())
        {
            controller.setRecordState(playitem, false);
        } else
        {
            // Other windows change only their flag and record frame; the toolbar button is left
            // alone.
            playitem.deviceInfo.recordOn = false;
            playitem.container.setRecordFrameVisible(false);
        }
    }
}
