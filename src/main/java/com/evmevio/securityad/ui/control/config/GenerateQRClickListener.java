/*
 * Draws the QR code for the form's current name, password and encryption type when the generate
 * button is clicked, via generateQrCode.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;

final class GenerateQRClickListener implements View.OnClickListener  {

    final WiFiQRGenrateActivity activity;

    GenerateQRClickListener(WiFiQRGenrateActivity wiFiQRGenrateActivity)
    {
        this.activity = wiFiQRGenrateActivity;
    }

    @Override
    public final void onClick(View v)
    {
        WiFiQRGenrateActivity.generateQrCode(activity);
    }
}
