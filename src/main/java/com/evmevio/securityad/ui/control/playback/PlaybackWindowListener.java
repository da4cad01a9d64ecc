/*
 * Handles long presses on the window group. Starting a press on a window that holds a channel
 * hides the title bar and shows the top buttons; releasing either stops the active window, when
 * the controller's deleteArmed flag is set, or finishes a window swap. A long click flips the grid
 * between sizes 1 and 2, then rebuilds the layout and page.
 */
package com.evmevio.securityad.ui.control.playback;

import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.ui.component.PlayItemContainer;
import com.evmevio.securityad.ui.component.WindowLongClickListener;

final class PlaybackWindowListener implements WindowLongClickListener {
  final PlaybackWindowController controller;

  PlaybackWindowListener(PlaybackWindowController paramPlaybackWindowController) {
    this.controller = paramPlaybackWindowController;
  }

  /**
   * The title bar comes back only in portrait; the stop uses true, so the window's channel is also
   * removed from the cache.
   */
  @Override
  public final void onLongClickEnd() {
    if (!CustomApplication.getInstance().getDisplayInfo().isLandscape())
      this.controller.fragment.getRootActivity().getTitleBar().setVisibility(View.VISIBLE);
    this.controller.fragment.getTopController().updateButtons(false);
    if (this.controller.deleteArmed) {
      this.controller.stopPlayback(this.controller.getActiveWindow(), true);
      return;
    }
    PlaybackWindowController.finishSwap(this.controller);
  }

  /**
   * updateLocation runs for every long press; the title bar, buttons and the delete_dis image
   * change only when the window holds a channel.
   */
  @Override
  public final void onLongClickStart(PlayItemContainer container) {
    this.controller.updateLocation();
    if (container.isHavePlayingChannel()) {
      this.controller.fragment.getRootActivity().getTitleBar().setVisibility(View.GONE);
      this.controller.fragment.getTopController().updateButtons(true);
      this.controller.deleteImage.setBackgroundResource(R.drawable.delete_dis);
    }
  }

  /**
   * paramInt1 is the mode before the click: 1 becomes 2 and 2 becomes 1, and any other value keeps
   * gridSize; refreshPage then starts windows on the new page and stops those now off it.
   */
  @Override
  public final void onLongClickWindow(PlayItemContainer paramPlayItemContainer, int paramInt1, int paramInt2) {
    this.controller.windowGroup.setLastWindowMode(paramInt1);
    if (1 == paramInt1)
      this.controller.gridSize = 2;
    else if (2 == paramInt1)
      this.controller.gridSize = 1;
    this.controller.windowGroup.setWindowMode(this.controller.gridSize);
    paramPlayItemContainer.getWindowLayout().setViewSelected(true);
    this.controller.refreshLayout();
    this.controller.refreshPage();
  }

  @Override
  public final void onWindowSwapped(PlayItemContainer param1, PlayItemContainer param2) {
    this.controller.beginDrag(param1, param2);
  }
}
