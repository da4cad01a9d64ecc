/*
 * Opening PTZ on a window shows its PTZ pop frame and arrows, ends digital zoom, closes an open
 * quality panel, hides the split frame and sets the PTZ status text. Stopping hides the frames
 * again and restores the split frame and live-view text.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.view.View;

import com.evmevio.securityad.R;

/**
 * PTZ button callback.
 * 
 */
final class PtzListener implements ItemSessionListener {
  /** Owning fragment. */
  final LiveViewFragment owner;

  /** Constructor. */
  PtzListener(LiveViewFragment owner) {
    this.owner = owner;
  }

  @Override
  public void startItem(PlayItem item) {
    item.container.getPTZPopFrame().setVisibility(View.VISIBLE);
    item.container.getAllArrowFrame().setVisibility(View.VISIBLE);
    if (owner.digitalZoomControl.zoomed) {
      // The zoomed window index goes to ptzControl before stopZoom ends the zoom.
      owner.ptzControl.setSavedWindowMode(owner.digitalZoomControl.windowIndex);
      owner.digitalZoomControl.stopZoom();
    }
    if (owner.qualityControl.isOpen()) {
      owner.qualityControl.close();
    }
    owner.viewHolder.setSplitFrameVisible(false);
    owner.setStatusText(false, R.string.kPtzControl);
  }

  @Override
  public void stopItem(PlayItem item) {
    item.container.getPTZPopFrame().setVisibility(View.GONE);
    item.container.getAllArrowFrame().setVisibility(View.GONE);
    owner.viewHolder.setSplitFrameVisible(true);
    owner.setStatusText(true, R.string.kLiveView);
  }
}
