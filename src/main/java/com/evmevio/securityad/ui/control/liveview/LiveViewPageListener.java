/*
 * On a page change, updates the page indicator, starts and stops channels through switchPage, and
 * selects the window index it returns (0 in landscape).
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.ui.component.PageChangeListener;

final class LiveViewPageListener implements PageChangeListener {
  /** Owning control. */
  final LiveViewControl owner;

  /** Constructor. */
  LiveViewPageListener(LiveViewControl owner) {
    this.owner = owner;
  }

  @Override
  public void onPageChanged(int index) {
    owner.host.updatePageIndicator(index);
    int result = owner.switchPage(index);
    owner.selectWindow(result);
  }
}
