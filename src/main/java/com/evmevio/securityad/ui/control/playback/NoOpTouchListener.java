/*
 * Returns true for every touch, marking each event as consumed so the view's own touch handling
 * does not run for it.
 */
package com.evmevio.securityad.ui.control.playback;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
  final DateTimePickerController controller;

  NoOpTouchListener(DateTimePickerController paramDateTimePickerController) {
    this.controller = paramDateTimePickerController;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    return true;
  }
}
