package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.R;

final class DigitalZoomListener implements ZoomControl {
    final LiveViewFragment fragment;

    DigitalZoomListener(LiveViewFragment liveViewFragment) {
        fragment = liveViewFragment;
    }

    @Override
    public final void zoomIn() {
        if (fragment.ptzControl.isActive()) {
            // Records which window the PTZ zoom applies to before zooming, so digital zoom follows
            // the PTZ window.
            fragment.digitalZoomControl.windowIndex = fragment.ptzControl.getWindowIndex();
            fragment.ptzControl.zoomIn();
        }
        if (fragment.qualityControl.isShowing()) {
            fragment.qualityControl.hide();
        }
        // Split frame is hidden while zoomed and restored in zoomOut; the status text switches
        // between the zooming and live view strings.
        fragment.viewHolder.setSplitFrameVisible(false);
        fragment.setStatusText(false, R.string.kDigitalZooming);
    }

    @Override
    public final void zoomOut() {
        fragment.viewHolder.setSplitFrameVisible(true);
        fragment.setStatusText(true, R.string.kLiveView);
    }
}
