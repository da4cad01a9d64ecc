/*
 * Makes the dimming mask of the Wi-Fi QR screen visible. showPopup posts it 200 ms after a popup
 * is shown.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;

final class ShowMaskRunnable implements Runnable {

    final WiFiQRGenrateActivity activity;

    ShowMaskRunnable(WiFiQRGenrateActivity wiFiQRGenrateActivity)
    {
        this.activity = wiFiQRGenrateActivity;
    }

    @Override
    public final void run()
    {
        activity.maskView.setVisibility(View.VISIBLE);
    }
}
