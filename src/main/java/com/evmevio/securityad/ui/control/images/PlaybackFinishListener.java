/*
 * Player listener that sends LocalPlayActivity back to the image viewer whenever the player
 * reports an event.
 */
package com.evmevio.securityad.ui.control.images;

import com.evmevio.securityad.player.PlayerListener;

final class PlaybackFinishListener
  implements PlayerListener
{
  final LocalPlayActivity owner;

  PlaybackFinishListener(LocalPlayActivity activity)
  {
    this.owner = activity;
  }

  @Override
  public final void onPlayerEvent()
  {
    this.owner.returnToImages();
  }
}
