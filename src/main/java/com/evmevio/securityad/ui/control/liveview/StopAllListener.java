/*
 * Stop-all shows the stop-all control, updates both toolbars' stop-all action and stops every busy
 * window. Start-all hides the control, recomputes the pages and replays page 0 through switchPage,
 * which starts nothing in landscape.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.ui.component.ToolbarAction;

/**
 * Callback of Stop all button.
 * 
 */
final class StopAllListener implements StopAllHandler {
  /** Owning fragment. */
  final LiveViewFragment owner;

  /** Constructor. */
  StopAllListener(LiveViewFragment owner) {
    this.owner = owner;
  }

  @Override
  public void stopAll() {
    // Because the cache-size test appears on both sides of the AND, the whole condition holds
    // exactly when the cache has at least one channel. An empty cache does nothing, even while
    // windows play.
    if ((!owner.windowManager.isAllIdle() || MemoryChannelCache.getInstance().size() > 0)
        && MemoryChannelCache.getInstance().size() > 0) {
      owner.stopAllControl.setVisible(true);
      owner.viewHolder.getPortraitToolbar().setActionSelected(ToolbarAction.STOP_ALL, owner.multiWindow);
      owner.viewHolder.getLandscapeToolbar().setActionSelected(ToolbarAction.STOP_ALL, owner.multiWindow);
      owner.windowManager.stopAll();
    }
  }

  @Override
  public void startAll() {
    owner.stopAllControl.setVisible(false);
    owner.viewHolder.getPortraitToolbar().setActionSelected(ToolbarAction.STOP_ALL, owner.multiWindow);
    owner.viewHolder.getLandscapeToolbar().setActionSelected(ToolbarAction.STOP_ALL, owner.multiWindow);
    owner.viewHolder.updatePageCount(owner.windowManager.refreshPages(owner.multiWindow));
    owner.windowManager.switchPage(0);
  }
}
