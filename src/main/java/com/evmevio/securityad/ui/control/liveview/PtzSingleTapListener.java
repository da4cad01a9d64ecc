/*
 * Gesture callback for a window's PTZ pop frame: a confirmed single tap calls the fragment's
 * toggleControls, then returns the base listener's result.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PtzSingleTapListener extends GestureDetector.SimpleOnGestureListener {
    final LiveViewFragment fragment;

    PtzSingleTapListener(LiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        this.fragment.toggleControls();
        return super.onSingleTapConfirmed(event);
    }
}
