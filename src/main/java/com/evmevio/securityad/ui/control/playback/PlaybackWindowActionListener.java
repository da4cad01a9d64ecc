/*
 * Carries out the two actions a playback window can request. Starting looks up the window's cached
 * channel and resumes from the entity's stored playback time; stopping selects the window and
 * opens the channel list screen for it.
 */
package com.evmevio.securityad.ui.control.playback;

import android.content.Intent;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.entity.PlaybackMemoryChannel;
import com.evmevio.securityad.channel.cache.PlaybackChannelCache;
import com.evmevio.securityad.ui.control.liveview.ItemActionListener;
import com.evmevio.securityad.ui.control.liveview.PlayItem;

final class PlaybackWindowActionListener implements ItemActionListener {
  final PlaybackWindowController controller;

  PlaybackWindowActionListener(PlaybackWindowController paramPlaybackWindowController) {
    this.controller = paramPlaybackWindowController;
  }

  /**
   * A null channel from the cache makes startPlayback return without changing the window.
   */
  @Override
  public final void startItem(PlayItem paramPlayItem) {
    PlaybackMemoryChannel localPlaybackMemoryChannel = PlaybackChannelCache.getInstance().findChannel(paramPlayItem);
    this.controller.startPlayback(paramPlayItem, localPlaybackMemoryChannel, paramPlayItem.deviceInfo.playbackTime);
  }

  @Override
  public final void stopItem(PlayItem paramPlayItem) {
    // skipNextPauseRefresh is called before leaving, then the window is selected and its serial
    // sent as the selected_single_window_index extra.
    this.controller.fragment.skipNextPauseRefresh();
    this.controller.selectWindow(paramPlayItem.container.getWindowSerial());
    Intent localIntent = new Intent();
    localIntent.setClass(this.controller.fragment.getActivity(), PlaybackChannelListActivity.class);
    localIntent.putExtra("selected_single_window_index", paramPlayItem.container.getWindowSerial());
    this.controller.fragment.startActivity(localIntent);
    // The enter animation is push_left_in in landscape and push_right_in otherwise, with 0 meaning
    // no exit animation.
    if (CustomApplication.getInstance().getDisplayInfo().isLandscape())
      this.controller.fragment.getActivity().overridePendingTransition(R.anim.push_left_in, 0);
    else
      this.controller.fragment.getActivity().overridePendingTransition(R.anim.push_right_in, 0);
  }
}
