/*
 * Handles the two actions of a window: startItem selects the window and replays its stored stream
 * through startPlay with a null channel, and stopItem selects it and opens ChannelListActivity for
 * it.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.app.Activity;
import android.content.Intent;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.ui.control.channel.ChannelListActivity;

final class WindowItemListener implements ItemActionListener {
  /** Owning control. */
  final LiveViewControl owner;

  /** Constructor. */
  WindowItemListener(LiveViewControl owner) {
    this.owner = owner;
  }

  @Override
  public void startItem(PlayItem item) {
    owner.selectWindow(item.container.getWindowSerial());
    LiveViewControl.startPlay(item, null, false);
  }

  @Override
  public void stopItem(PlayItem item) {
    Intent openAddDeviceList = new Intent();
    openAddDeviceList.setClass(owner.host.getContext(),
        ChannelListActivity.class);
    openAddDeviceList.putExtra("selected_window_index",
        item.container.getWindowSerial());
    owner.selectWindow(item.container.getWindowSerial());
    // The result returns to the fragment with request code 333, and the extra carries the window
    // serial it applies to.
    owner.host.getFragment().startActivityForResult(
        openAddDeviceList, 333);
    // The slide animation direction depends on whether the display info is enabled.
    if (CustomApplication.getInstance().getDisplayInfo()
        .isEnabled()) {
      ((Activity) owner.host.getContext()).overridePendingTransition(
          R.anim.push_left_in, R.anim.push_left_out);
    } else {
      ((Activity) owner.host.getContext()).overridePendingTransition(
          R.anim.push_right_in, R.anim.push_right_out);
    }
  }
}
