/*
 * Registered with the broadcast manager by setupListeners and removed by release. Screen-on
 * restarts playback through setScreenActive only while the fragment is active; screen-off always
 * releases the surfaces.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.content.Intent;

final class ScreenStateListener implements ResultHandler {
    final LiveViewFragment fragment;

    ScreenStateListener(LiveViewFragment fragment) {this.fragment = fragment;}

    @Override
    public final void onResult(Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            if (this.fragment.active) {
                this.fragment.setScreenActive(true);
            }

        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            this.fragment.setScreenActive(false);
        }
    }
}
