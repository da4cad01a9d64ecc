/*
 * Handles long-press gestures on grid windows. Ending a drag over the armed delete target stops
 * the active window and removes its cached channel; ending it anywhere else swaps windows. Only a
 * window that holds a channel enters drag mode. A long click toggles or sets the window mode, then
 * recomputes the pages and replays the page holding the active window.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.ui.component.PlayItemContainer;
import com.evmevio.securityad.ui.component.WindowLongClickListener;

import java.util.ArrayList;

final class WindowEventListener implements WindowLongClickListener {
  /** Owning control. */
  final LiveViewControl owner;

  /** Constructor. */
  WindowEventListener(LiveViewControl owner) {
    this.owner = owner;
  }

  @Override
  public void onLongClickEnd() {
    owner.host.onWindowDragEnd();
    owner.host.setTitleForOrientation(false);
    // Delete mode: the cached channel is matched to the player's current stream, so the right
    // entry leaves the cache.
    if (owner.deleteArmed) {
      PlayItem item = owner.getActiveWindow();
      BaseEntity entitys = PlayerManager.getInstance().getStatus(
          item.container.getSurfaceView());
      MemoryChannel currentChannel = null;
      for (MemoryChannel channel : (ArrayList<MemoryChannel>) MemoryChannelCache.getInstance().getAll()) {
        // Type 0 channels match on device id against timestamp plus channel number and group; type
        // 1 channels match on name and channel number. If nothing matches, currentChannel stays
        // null.
        if ((channel.getSourceType() == 0 && channel.getDeviceId() == entitys.timestamp
            && channel.getChannelNo() == entitys.index && channel.getChannelGroup() == entitys.group)
            || (channel.getSourceType() == 1 && channel.getName().equals(entitys.name)
                && channel.getChannelNo() == entitys.index)) {
          currentChannel = channel;
          break;
        }
      }
      owner.stopWindow(item);
      MemoryChannelCache.getInstance().delete(currentChannel);
      // Pages are recomputed with isMulti false, and the current page is replayed only while
      // refreshPages reports more pages.
      owner.host.updatePageCount(owner.refreshPages(false));
      if (owner.hasNextPage) {
        owner.switchPage(owner.windowGroup.getCurrentPage());
      }
    } else {
      owner.swapWindows(owner.host.isLandscape());
    }
  }

  @Override
  public void onLongClickStart(PlayItemContainer view) {
    owner.updateLocation();
    // Drag mode and the delete target appear only for windows holding a channel.
    if (view.isHavePlayingChannel()) {
      owner.host.onWindowDragStart();
      owner.host.setTitleForOrientation(true);
      owner.deleteImage.setBackgroundResource(R.drawable.delete_dis);
      owner.host.getFragmentFrame().setVisibility(View.GONE);
    }
  }

  @Override
  public void onWindowSwapped(PlayItemContainer sourceView,
      PlayItemContainer targetView) {
    owner.beginDrag(sourceView, targetView);
  }

  @Override
  public void onLongClickWindow(PlayItemContainer view, int windowMode,
      int selectedLong) {
    // -1 toggles the mode: any mode other than 1 is saved as the last mode before switching to
    // single-window mode, and mode 1 returns to the saved mode. Only this path writes the mode to
    // preferences; an explicit selectedLong is applied without saving it.
    if (selectedLong == -1) {
      if (1 != windowMode) {
        owner.windowGroup.setLastWindowMode(windowMode);
        owner.windowGroup.setWindowMode(1);
        owner.host.setSplitMode(1);
      } else {
        owner.windowGroup.setWindowMode(owner.windowGroup.getLastWindowMode());
        owner.host.setSplitMode(owner.windowGroup.getLastWindowMode());
      }
      AppPreferences.getInstance().setWindowMode(owner.windowGroup.getWindowMode());
    } else {
      owner.windowGroup.setWindowMode(selectedLong);
      owner.host.setSplitMode(selectedLong);
    }
    owner.host.selectPageButton();
    owner.host.updatePageCount(owner.refreshPages(owner.host.isLandscape()));
    // Page of the active window under the new mode: with mode 2 and window 5 active, it is 5 / 4 =
    // 1.
    int curPage = owner.getActiveIndex() / (owner.windowGroup.getWindowMode() * owner.windowGroup.getWindowMode());
    owner.switchPage(curPage);
  }
}
