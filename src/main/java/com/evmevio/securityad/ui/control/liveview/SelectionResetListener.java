package com.evmevio.securityad.ui.control.liveview;

import java.util.ArrayList;

/** Clears the voice talk flag of every window. */
final class SelectionResetListener implements VoiceTalkHandler {
  /** Owning fragment. */
  final LiveViewFragment owner;

  /** Constructor. */
  SelectionResetListener(LiveViewFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onVoiceTalkRequested() {
    // Clears the flag on every window, so no window keeps voice talk on.
    for (PlayItem playItem : (ArrayList<PlayItem>) owner.windowManager.getWindows()) {
      playItem.voiceTalkOn = false;
    }
  }
}
