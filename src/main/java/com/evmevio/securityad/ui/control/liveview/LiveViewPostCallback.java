/*
 * Reacts to a device event by posting an IntercomErrorCheck to the fragment's handler, so the
 * check runs there instead of in the caller.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.core.device.event.DeviceEventListener;

final class LiveViewPostCallback implements DeviceEventListener {
    final LiveViewFragment fragment;

    LiveViewPostCallback(LiveViewFragment liveViewFragment) {
        fragment = liveViewFragment;
    }

    @Override
    public final void onUpdate() {
        fragment.handler.post(new IntercomErrorCheck(this));
    }
}
