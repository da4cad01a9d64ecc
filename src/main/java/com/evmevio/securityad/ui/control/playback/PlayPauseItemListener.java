/*
 * Toggles playback between PLAYING and PAUSE when the PLAY_PAUSE toolbar action is tapped. Each
 * tap first refreshes controller.playerWindow from the fragment, so the controller's later calls
 * act on the current player. When there is no player, or it is in any other state, nothing
 * happens. When a pause or resume succeeds, the listener updates the status, the toolbar button,
 * the play speed controls through the mute controller, and the window's status text, using the
 * pausing string or the playback string.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.R;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.liveview.PlayState;
import com.evmevio.securityad.ui.control.util.ViewUtils;

final class PlayPauseItemListener
    implements ActionClickListener
{

    final PlayPauseController controller;

    PlayPauseItemListener(PlayPauseController playpausecontroller)
    {
        super();
        controller = playpausecontroller;
    }

    @Override
    public final void onActionClick(ActionImageButton actionimagebutton)
    {
        if(actionimagebutton.getItemData().action == ToolbarAction.PLAY_PAUSE)
        {
            // The shared field is overwritten even when the new value is null or not playing.
            controller.playerWindow = controller.fragment.getPlayer();
            if(controller.playerWindow != null && (controller.playerWindow.getStatus() == PlayState.PLAYING || controller.playerWindow.getStatus() == PlayState.PAUSE))
            {
                PlayPauseController playpausecontroller = controller;
                if(playpausecontroller.playerWindow.getStatus() == PlayState.PLAYING)
                {
                    // Pausing requires that pause reports true for the surface. Otherwise the
                    // last error is shown and the state is left unchanged.
                    if(PlayerManager.getSharedInstance().pause(playpausecontroller.playerWindow.container.getSurfaceView()))
                    {
                        // The status is set first because updatePauseState reads it to decide the
                        // button's selection.
                        playpausecontroller.playerWindow.setStatus(PlayState.PAUSE);
                        playpausecontroller.updatePauseState(playpausecontroller.playerWindow);
                        // After a pause, play speed may first be disabled for this player and then
                        // have its alpha updated. After a resume, only the alpha is updated.
                        playpausecontroller.fragment.getToolbarController().muteController.disablePlaySpeedIfUnavailable(playpausecontroller.playerWindow);
                        playpausecontroller.fragment.getToolbarController().muteController.updatePlaySpeedAlpha(playpausecontroller.playerWindow);
                        ViewUtils.showStatusResource(playpausecontroller.playerWindow, playpausecontroller.playerWindow.camera.getTitle(), playpausecontroller.playerWindow.deviceInfo.label, R.string.kPausing, false);
                    } else
                    {
                        playpausecontroller.refreshPlayPause();
                    }
                } else
                if(playpausecontroller.playerWindow.getStatus() == PlayState.PAUSE)
                {
                    // Resuming requires that resume reports true for the surface. Otherwise the
                    // last error is shown and the state is left unchanged.
                    if(PlayerManager.getSharedInstance().resume(playpausecontroller.playerWindow.container.getSurfaceView()))
                    {
                        // As with pausing, the status must change before updatePauseState runs.
                        playpausecontroller.playerWindow.setStatus(PlayState.PLAYING);
                        playpausecontroller.updatePauseState(playpausecontroller.playerWindow);
                        playpausecontroller.fragment.getToolbarController().muteController.updatePlaySpeedAlpha(playpausecontroller.playerWindow);
                        ViewUtils.showStatusResource(playpausecontroller.playerWindow, playpausecontroller.playerWindow.camera.getTitle(), playpausecontroller.playerWindow.deviceInfo.label, R.string.kPlayback, false);
                    } else
                    {
                        playpausecontroller.refreshPlayPause();
                    }
                }
            }
        }
    }
}
