/*
 * Reacts to events from the shared player manager by updating the playback window that shows the
 * reporting player. Each callback maps the player to its window by comparing surface views through
 * the controller's findWindow, then sets that window's state, zoom, overlay views and status text.
 * The timebar and toolbar are touched only when the player's surface belongs to the controller's
 * active window, so background windows change only their own tiles. Error, start and stop events
 * are handled only while the fragment is in playback mode; result events are handled in any mode.
 */
package com.evmevio.securityad.ui.control.playback;

import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.util.constants.DateFormats;
import com.evmevio.securityad.entity.TimeRange;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.channel.cache.PlaybackChannelCache;
import com.evmevio.securityad.api.PreviewListener;
import com.evmevio.securityad.playback.AbstractAdPlayer;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayState;
import com.evmevio.securityad.ui.control.liveview.ZoomLevel;
import com.evmevio.securityad.ui.control.main.BaseFragment;
import com.evmevio.securityad.ui.control.util.ViewUtils;

import java.util.LinkedList;

final class PlaybackStatusListener implements PreviewListener {
  final PlaybackWindowController controller;

  PlaybackStatusListener(PlaybackWindowController paramPlaybackWindowController) {
    this.controller = paramPlaybackWindowController;
  }

  /**
   * On a player error the window is marked PLAY_FAIL with zoom reset to ONE, its surface is hidden
   * and the refresh image shown, and the fixed code 5301 is passed to showStatusText unchanged.
   */
  @Override
  public final void onPreviewError(AbstractAdPlayer paramAbstractPlayer) {
    PlayItem localPlayItem = null;
    if (BaseFragment.currentMode == BaseFragment.MODE_PLAYBACK) {
      localPlayItem = this.controller.findWindow(paramAbstractPlayer);
      if (localPlayItem == null)
        return;
      BaseEntity localBaseEntity = paramAbstractPlayer.getAdEntity();
      localPlayItem.setStatus(PlayState.PLAY_FAIL);
      localPlayItem.zoomLevel = ZoomLevel.ONE;
      localPlayItem.container.getSurfaceView().setVisibility(View.INVISIBLE);
      localPlayItem.container.getRefreshImageView().setVisibility(View.VISIBLE);
      ViewUtils.showStatusText(localPlayItem, paramAbstractPlayer.getAdInfo().getTitle(), localBaseEntity.label, 5301, false);
      // Only the active window's failure refreshes the toolbar; any other window stops after its
      // own tile changes.
      if (paramAbstractPlayer.surfaceView != this.controller.getActiveWindow().container.getSurfaceView())
        return;
      this.controller.fragment.getToolbarController().updateToolbar(localPlayItem);
    }
  }

  /**
   * Handles the outcome of a start request: the spinner and add-channel image are hidden and the
   * window is flagged as holding a channel whichever way it went, then paramBoolean picks the
   * state, overlays and status text.
   */
  @Override
  public final void onPreviewResult(boolean paramBoolean, int paramInt, AbstractAdPlayer paramAbstractPlayer) {
    PlayItem localPlayItem = this.controller.findWindow(paramAbstractPlayer);
    if (localPlayItem == null)
      return;
    localPlayItem.container.getProgressBar().setVisibility(View.GONE);
    localPlayItem.container.getAddChannelImageView().setVisibility(View.GONE);
    localPlayItem.container.setHavePlayingChannel(true);
    localPlayItem.zoomLevel = ZoomLevel.ONE;
    BaseEntity localBaseEntity = paramAbstractPlayer.getAdEntity();
    if (paramBoolean) {
      // On success the fragment's wake lock and disableKeyguard2 are engaged, and the window's
      // entity gets soundOn set to true.
      this.controller.fragment.acquireWakeLock();
      this.controller.fragment.disableKeyguard2();
      localPlayItem.setStatus(PlayState.PLAYING);
      localPlayItem.container.getRefreshImageView().setVisibility(View.GONE);
      ViewUtils.showStatusResource(localPlayItem, paramAbstractPlayer.getAdInfo().getTitle(), localBaseEntity.label, R.string.kPlayback, false);
      localPlayItem.deviceInfo.soundOn = true;
    } else {
      localPlayItem.setStatus(PlayState.PLAY_FAIL);
      localPlayItem.container.getSurfaceView().setVisibility(View.INVISIBLE);
      localPlayItem.container.getRefreshImageView().setVisibility(View.VISIBLE);
      ViewUtils.showStatusText(localPlayItem, paramAbstractPlayer.getAdInfo().getTitle(), localBaseEntity.label, paramInt, false);
      if (paramAbstractPlayer.isCheckEnabled()) {
        localPlayItem.deviceInfo.playbackTime = 0L;
        PlaybackChannelCache.getInstance().updateStartTime(localPlayItem);
        localPlayItem.zoomLevel = ZoomLevel.ONE;
      }
    }
    // The rest runs only for the active window: its segment list feeds the timebar, then the
    // toolbar is refreshed.
    if (paramAbstractPlayer.surfaceView != this.controller.getActiveWindow().container.getSurfaceView())
      return;
    // A copy of the entity's items is used, each read as a TimeRange with start and end calendars;
    // an empty list still reaches setTimeBarSegments.
    LinkedList localLinkedList = localBaseEntity.copyItems();
    String str1 = "dev...onStartFinishBG...updateFileInfoList=" + localLinkedList.size();
    if (localLinkedList.size() > 0) {
      String str2 = "dev...remoteFileList.getFirst().getStartTime()=" + DateFormats.dateFormat.format(((TimeRange) localLinkedList.getFirst()).getStart().getTime());
      String str3 = "dev...remoteFileList.getLast().getStopTime()=" + DateFormats.dateFormat.format(((TimeRange) localLinkedList.getLast()).getEnd().getTime());
      for (int i = 0; i < localLinkedList.size(); i++) {
        String str4 = "dev...fileInfo..." + i + "=" + DateFormats.dateFormat.format(((TimeRange) localLinkedList.get(i)).getStart().getTime());
        String str5 = "dev...fileInfo..." + i + "=" + DateFormats.dateFormat.format(((TimeRange) localLinkedList.get(i)).getEnd().getTime());
      }
    }
    this.controller.fragment.getTimebarController().setTimeBarSegments(localLinkedList);
    this.controller.fragment.getToolbarController().updateToolbar(localPlayItem);
  }

  /**
   * Puts the window back to its empty, idle look: no channel flag, hidden surface, add-channel
   * image shown, refresh image and spinner hidden, info text cleared and the record frame off.
   */
  @Override
  public final void onPreviewStart(AbstractAdPlayer paramAbstractPlayer) {
    PlayItem localPlayItem = null;
    if (BaseFragment.currentMode == BaseFragment.MODE_PLAYBACK) {
      // The wake lock is released when isAnyPlaying is false; this runs before the window lookup,
      // so it happens even for a player with no window.
      if (!this.controller.isAnyPlaying())
        this.controller.fragment.releaseWakeLock();
      localPlayItem = this.controller.findWindow(paramAbstractPlayer);
      if (localPlayItem == null)
        return;
      localPlayItem.setStatus(PlayState.IDLE);
      localPlayItem.zoomLevel = ZoomLevel.ONE;
      localPlayItem.container.setHavePlayingChannel(false);
      localPlayItem.container.getSurfaceView().setVisibility(View.INVISIBLE);
      localPlayItem.container.getAddChannelImageView().setVisibility(View.VISIBLE);
      localPlayItem.container.getRefreshImageView().setVisibility(View.GONE);
      localPlayItem.container.getProgressBar().setVisibility(View.GONE);
      localPlayItem.container.getWindowInfoText().setText("");
      localPlayItem.container.setRecordFrameVisible(false);
      // For the active window the timebar is synced to the current time and the toolbar refreshed.
      if (paramAbstractPlayer.surfaceView != this.controller.getActiveWindow().container.getSurfaceView())
        return;
      this.controller.fragment.getTimebarController().syncTimeBarToNow();
      this.controller.fragment.getToolbarController().updateToolbar(localPlayItem);
      // Only with gridSize 1 and the page resumed does the window group get
      // updateSelectedWindow(2).
      if (this.controller.gridSize != 1 || !this.controller.fragment.isPageResumed())
        return;
      this.controller.getWindowGroup().updateSelectedWindow(2);
    }
  }

  /**
   * Only replaces the window's status text with the playback-finished string; state, zoom and
   * overlays stay as they are.
   */
  @Override
  public final void onPreviewStop(AbstractAdPlayer paramAbstractPlayer) {
    PlayItem localPlayItem = null;
    if (BaseFragment.currentMode == BaseFragment.MODE_PLAYBACK) {
      localPlayItem = this.controller.findWindow(paramAbstractPlayer);
      if (localPlayItem == null)
        return;
      ViewUtils.showStatusResource(localPlayItem, paramAbstractPlayer.getAdInfo().getTitle(), paramAbstractPlayer.getAdEntity().label, R.string.kPlaybackFinished, false);
    }
  }
}
