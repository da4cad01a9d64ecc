/*
 * Handles only the SOUND action: for a selected window that is playing or paused, it reads
 * deviceInfo.soundOn, calls openSound or closeSound on the shared PlayerManager, and on success
 * updates the flag and the button together. The window flag and the toolbar state change only in
 * those success branches.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.ui.component.ActionClickListener;
import com.evmevio.securityad.ui.component.ActionImageButton;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayState;

/**
 * SOUND button of the playback toolbar. deviceInfo.soundOn is a window's sound-on flag; the
 * toolbar controller turns the sound of the other windows off when the selection moves.
 */
public final class SoundController
    implements ActionClickListener
{

    /**
     * The playback page; the selected window is fetched from it on each press.
     */
    PlaybackFragment fragment;
    Toolbar toolbar;

    public SoundController(PlaybackFragment playbackfragment, Toolbar toolbar)
    {
        fragment = playbackfragment;
        this.toolbar = toolbar;
        this.toolbar.addObserver(this);
    }

    /**
     * Turns the window's sound on; windows of group 3 have none.
     * Returns whether the sound is on.
     */
    static boolean enableSound(PlayItem playitem)
    {
        // Short-circuits: for group 3 openSound is never called and the result is false.
        return playitem.deviceInfo.group != 3
                && PlayerManager.getSharedInstance().openSound(playitem.container.getSurfaceView());
    }

    @Override
    public final void onActionClick(ActionImageButton actionimagebutton)
    {
        // Every toolbar observer sees every action; other actions are ignored.
        if(actionimagebutton.getItemData().action != ToolbarAction.SOUND)
            return;
        PlayItem playitem = fragment.getPlayer();
        // Sound changes only while the window plays or is paused; otherwise the press does
        // nothing.
        if(playitem == null || playitem.getStatus() != PlayState.PLAYING && playitem.getStatus() != PlayState.PAUSE)
            return;
        // A failed open shows the last error's message and leaves both the flag and the button
        // off.
        if(!playitem.deviceInfo.soundOn)
        {
            if(enableSound(playitem))
            {
                playitem.deviceInfo.soundOn = true;
                toolbar.setActionSelected(ToolbarAction.SOUND, true);
            } else
            {
                ToastHelper.showToastText(fragment.getActivity(),
                        ErrorReporter.getInstance().getErrorMessage(ErrorReporter.getInstance().getLastError()));
            }
        } else
        if(playitem.deviceInfo.group != 3 && PlayerManager.getSharedInstance().closeSound(playitem.container.getSurfaceView()))
        {
            // Flag and button are cleared together, so the toolbar keeps matching the window.
            playitem.deviceInfo.soundOn = false;
            toolbar.setActionSelected(ToolbarAction.SOUND, false);
        }
    }
}
