/*
 * Hides the dimming mask view of the Wi-Fi QR screen when its popup closes. The activity registers
 * this listener on the Wi-Fi list popup.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;
import android.widget.PopupWindow;

final class EncryptionPopupDismissListener implements PopupWindow.OnDismissListener {

    final WiFiQRGenrateActivity activity;

    EncryptionPopupDismissListener(WiFiQRGenrateActivity wiFiQRGenrateActivity)
    {
        this.activity = wiFiQRGenrateActivity;
    }

    @Override
    public final void onDismiss()
    {
        activity.maskView.setVisibility(View.GONE);
    }
}
