/*
 * When a player reports an error in live-view mode while its stream is recording, this asks
 * PlayerManager to stop the recording. If that succeeds, the matching window's recordOn flag and
 * record frame are cleared, and the portrait toolbar's record action is deselected.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.playback.AbstractAdPlayer;
import com.evmevio.securityad.playback.ErrorListener;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.main.BaseFragment;

import java.util.ArrayList;

final class RecordListener implements ErrorListener {
  /** Owning control. */
  final LiveViewControl owner;

  /** Constructor. */
  RecordListener(LiveViewControl arg) {
    this.owner = arg;
  }

  @Override
  public void onError(AbstractAdPlayer adPlayer) {
    if (BaseFragment.currentMode == BaseFragment.MODE_LIVE_VIEW
        && adPlayer.getAdEntity().recordOn) {
      // The flag and frame change only when the player reports that the recording stopped.
      if (PlayerManager.getInstance().stopRecord(
          adPlayer.surfaceView)) {
        PlayItem item = null;
        for (PlayItem temp : (ArrayList<PlayItem>) owner.windows) {
          if (temp.container.getSurfaceView() == adPlayer.surfaceView) {
            item = temp;
            break;
          }
        }
        // The window is found by surface identity, and its stored stream's recordOn flag is the
        // one cleared.
        item.deviceInfo.recordOn = false;
        item.container.setRecordFrameVisible(false);
        if (adPlayer.surfaceView == item.container.getSurfaceView()) {
          owner.host.getPortraitToolbar().setActionSelected(ToolbarAction.RECORD,
              false);
        }
      }
    }
  }
}
