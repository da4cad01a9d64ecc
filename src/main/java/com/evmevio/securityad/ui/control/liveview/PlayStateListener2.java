/*
 * Applies player preview callbacks to the window whose surface view is the player's own.
 * onPreviewStart returns that window to IDLE with its add-channel button shown and its surface
 * hidden. onPreviewResult moves it either to PLAYING with channel info, or to PLAY_FAIL with an
 * error text and the refresh button. selectedWindow carries the matched window from the lookup to
 * the view updates.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.view.View;

import com.evmevio.securityad.api.PreviewListener;
import com.evmevio.securityad.playback.AbstractAdPlayer;
import com.evmevio.securityad.ui.control.util.ViewUtils;

import java.util.ArrayList;

final class PlayStateListener2 implements PreviewListener
{

    /**
     * Last window matched by surface identity; it stays set after a callback ends.
     */
    PlayItem selectedWindow;

    /** Owning control. */
    final LiveViewControl owner;

    /** Constructor. */
    PlayStateListener2(LiveViewControl owner)
    {
        this.owner = owner;
        selectedWindow = null;
    }

    @Override
    public void onPreviewStart(AbstractAdPlayer player)
    {
        // The host hears onStopPlay when the owner reports that no window is playing.
        if (!owner.isAnyPlaying())
        {
            owner.host.onStopPlay();
        }
        for (PlayItem item : (ArrayList<PlayItem>)owner.windows)
        {
            if (item.container.getSurfaceView() == player.surfaceView)
            {
                selectedWindow = item;
                break;
            }
        }
        selectedWindow.setStatus(PlayState.IDLE);
        selectedWindow.container.getProgressBar().setVisibility(
            View.GONE);
        selectedWindow.container.getAddChannelImageView().setVisibility(
            View.VISIBLE);
        selectedWindow.container.getRefreshImageView().setVisibility(
            View.GONE);
        selectedWindow.container.getSurfaceView().setVisibility(
            View.INVISIBLE);
        selectedWindow.container.getWindowInfoText().setText("");
        selectedWindow.container.setHavePlayingChannel(false);
        // The fragment is refreshed only when the reset window is the active one.
        if (selectedWindow == owner.getActiveWindow())
        {
            owner.host.refreshFragment();
        }
    }

    @Override
    public void onPreviewResult(boolean result, int errorCode,
        AbstractAdPlayer adPlayer)
    {
        for (PlayItem item : (ArrayList<PlayItem>)owner.windows)
        {
            if (item.container.getSurfaceView() == adPlayer.surfaceView)
            {
                selectedWindow = item;
                break;
            }
        }
        selectedWindow.container.getProgressBar().setVisibility(
            View.GONE);
        selectedWindow.container.getAddChannelImageView().setVisibility(
            View.GONE);
        // On either result the window is marked as holding a channel, and its progress bar and add
        // button are hidden.
        selectedWindow.container.setHavePlayingChannel(true);
        if (result)
        {
            owner.host.onStartPlay();
            owner.host.onSoundToggle();
            selectedWindow.setStatus(PlayState.PLAYING);
            selectedWindow.container.getRefreshImageView().setVisibility(
                View.GONE);
            ViewUtils.showChannelInfo(selectedWindow,
                adPlayer.getAdInfo(), adPlayer.getAdEntity());
            // The session shown belongs to the active window, which need not be the window that
            // just started.
            owner.host.showSession(owner.getActiveWindow());
        }
        else
        {
            selectedWindow.setStatus(PlayState.PLAY_FAIL);
            ViewUtils.showStatusText(selectedWindow, adPlayer.getAdInfo()
                .getTitle(), adPlayer.getAdEntity().label, errorCode, false);
            selectedWindow.container.getSurfaceView().setVisibility(
                View.INVISIBLE);
            selectedWindow.container.getRefreshImageView().setVisibility(
                View.VISIBLE);
        }
    }

    @Override
    public void onPreviewStop(AbstractAdPlayer player)
    {
    }

    @Override
    public void onPreviewError(AbstractAdPlayer player)
    {
    }
}
