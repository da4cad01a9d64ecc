/*
 * Reacts to a window being selected or deselected: it recolors the window, and on selection points
 * the timebar and toolbar at that window.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayItemListener;
import com.evmevio.securityad.ui.control.liveview.PlayState;
import com.evmevio.securityad.ui.control.util.CalendarRange;

import java.util.LinkedList;

final class WindowStateListener implements PlayItemListener {
  final PlaybackWindowController controller;

  WindowStateListener(PlaybackWindowController paramPlaybackWindowController) {
    this.controller = paramPlaybackWindowController;
  }

  @Override
  public final void onItemSelected(PlayItem paramPlayItem, boolean paramBoolean) {
    this.controller.setWindowSelected(paramBoolean, paramPlayItem);
    if (!paramBoolean)
      return;
    // A non-idle window loads its segments into the timebar and seeks to its stored playback time,
    // or to the CalendarRange start when that is 0; an idle window syncs the timebar to now. A
    // non-idle window without an entity returns before the toolbar update.
    if (paramPlayItem.getStatus() != PlayState.IDLE) {
      if (paramPlayItem.deviceInfo == null)
        return;
      LinkedList localLinkedList = paramPlayItem.deviceInfo.copyItems();
      String str = "dev...onWindowSelected...updateFileInfoList=" + localLinkedList.size();
      this.controller.fragment.getTimebarController().setTimeBarSegments(localLinkedList);
      long l = paramPlayItem.deviceInfo.playbackTime;
      if (0L == l)
        l = CalendarRange.getBounds()[0].getTimeInMillis();
      this.controller.fragment.getTimebarController().setTime(l);
    } else {
      this.controller.fragment.getTimebarController().syncTimeBarToNow();
    }
    this.controller.fragment.getToolbarController().updateToolbar(paramPlayItem);
  }
}
