/*
 * Turns each confirmed single tap on a playback surface into a toggle of the fragment's controls,
 * then returns the base gesture listener's default result for that tap.
 */
package com.evmevio.securityad.ui.control.playback;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PlaybackGestureListener extends GestureDetector.SimpleOnGestureListener {
  final PlaybackWindowController controller;

  PlaybackGestureListener(PlaybackWindowController paramPlaybackWindowController) {
    this.controller = paramPlaybackWindowController;
  }

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
    this.controller.fragment.toggleControls();
    return super.onSingleTapConfirmed(paramMotionEvent);
  }
}
