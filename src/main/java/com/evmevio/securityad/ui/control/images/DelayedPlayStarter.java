/*
 * Runnable that LocalPlayActivity.onResume posts; it starts playback and returns to the image
 * viewer when opening fails.
 */
package com.evmevio.securityad.ui.control.images;

final class DelayedPlayStarter
  implements Runnable
{
  final LocalPlayActivity owner;

  DelayedPlayStarter(LocalPlayActivity activity)
  {
    this.owner = activity;
  }

  @Override
  public final void run()
  {
    if (!this.owner.startPlayback())
      this.owner.returnToImages();
  }
}
