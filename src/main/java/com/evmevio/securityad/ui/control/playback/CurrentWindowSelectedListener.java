/*
 * Toggles the playback fragment's controls each time the window group fires its
 * current-selected-window callback, reaching the fragment through the stored controller.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.ui.component.CurrentSelectedListener;

final class CurrentWindowSelectedListener implements CurrentSelectedListener {
  final PlaybackWindowController controller;

  CurrentWindowSelectedListener(PlaybackWindowController paramPlaybackWindowController) {
    this.controller = paramPlaybackWindowController;
  }

  @Override
  public final void onCurrentSelected() {
    this.controller.fragment.toggleControls();
  }
}
