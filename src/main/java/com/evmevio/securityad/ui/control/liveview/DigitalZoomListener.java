/*
 * Switches the live view between digital zoom and the normal split view. Zooming in first ends any
 * PTZ session and closes an open quality panel, then hides the split frame. Zooming out shows the
 * split frame again. Each direction sets its own status text.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.R;

final class DigitalZoomListener implements ZoomControl {
    final LiveViewFragment fragment;

    DigitalZoomListener(LiveViewFragment liveViewFragment) {
        fragment = liveViewFragment;
    }

    @Override
    public final void zoomIn() {
        if (fragment.ptzControl.isPtzActive()) {
            // PTZ ends; the window mode it saved is kept so that ending the zoom restores it.
            fragment.digitalZoomControl.windowIndex = fragment.ptzControl.getSavedWindowMode();
            fragment.ptzControl.stopPtz();
        }
        if (fragment.qualityControl.isOpen()) {
            fragment.qualityControl.close();
        }
        fragment.viewHolder.setSplitFrameVisible(false);
        fragment.setStatusText(false, R.string.kDigitalZooming);
    }

    @Override
    public final void zoomOut() {
        fragment.viewHolder.setSplitFrameVisible(true);
        fragment.setStatusText(true, R.string.kLiveView);
    }
}
