/*
 * Back button of the Wi-Fi QR screen: it finishes the held WiFiQRGenrateActivity when clicked and
 * is registered on the left button.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;

final class WiFiQRFinishListener implements View.OnClickListener  {

    final WiFiQRGenrateActivity activity;

    WiFiQRFinishListener(WiFiQRGenrateActivity wiFiQRGenrateActivity)
    {
        this.activity = wiFiQRGenrateActivity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }
}
