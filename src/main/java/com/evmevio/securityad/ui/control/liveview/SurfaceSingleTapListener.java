/*
 * Gesture callback for a window's video surface: a confirmed single tap calls the fragment's
 * toggleControls and returns the base listener's result.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SurfaceSingleTapListener
	extends GestureDetector.SimpleOnGestureListener {
    final LiveViewFragment fragment;

    SurfaceSingleTapListener(LiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        this.fragment.toggleControls();
        return super.onSingleTapConfirmed(event);
    }
}
