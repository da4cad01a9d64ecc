/*
 * Runnable posted on the fragment's handler after quality settings are saved without a stream-type
 * change. It redraws the window's channel info from its camera and deviceInfo.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.ui.control.util.ViewUtils;

final class RefreshWindowTask implements Runnable {
    final LiveViewFragment fragment;

    RefreshWindowTask(LiveViewFragment fragment, PlayItem window) {
        this.fragment = fragment;
        this.window = window;
    }

    private final PlayItem window;

    @Override
    public final void run() {
        ViewUtils.showChannelInfo(this.window, this.window.camera,
            this.window.deviceInfo);
    }
}
