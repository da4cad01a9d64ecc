/*
 * Opens the encryption-type picker. It first marks the tag of the current type as selected, then
 * passes the encryption text view to showPopup, which uses that anchor to pick the encryption
 * popup.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;

final class EncryptionTypeClickListener implements View.OnClickListener  {

    final WiFiQRGenrateActivity activity;

    EncryptionTypeClickListener(WiFiQRGenrateActivity wiFiQRGenrateActivity)
    {
        this.activity = wiFiQRGenrateActivity;
    }

    @Override
    public final void onClick(View v)
    {
        WiFiQRGenrateActivity.updateEncryptionTags(activity);
        WiFiQRGenrateActivity.showPopup(activity, activity.encryptionTypeText);
    }
}
