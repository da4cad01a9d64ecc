/*
 * Opening the quality panel ends digital zoom and PTZ and hides the split frame, closing it
 * restores the split frame and live-view text, and a quality change refreshes the selected window.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.control.liveview.quality.QualityCallback;

/** Stream quality listener. */
final class QualityListener implements QualityCallback {
  /** Owning fragment. */
  final LiveViewFragment owner;

  /** Constructor. */
  QualityListener(LiveViewFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onOpen() {
    if (owner.digitalZoomControl.zoomed) {
      owner.digitalZoomControl.stopZoom();
    }
    if (owner.ptzControl.isPtzActive()) {
      owner.ptzControl.stopPtz();
    }
    owner.viewHolder.setSplitFrameVisible(false);
    owner.setStatusText(false, R.string.kImageQuality);
  }

  @Override
  public void onClose() {
    owner.viewHolder.setSplitFrameVisible(true);
    owner.setStatusText(true, R.string.kLiveView);
  }

  @Override
  public void onQualityChanged() {
    owner.refreshSelectedWindow();
  }
}
