/*
 * Hides the dimming mask of the Wi-Fi QR screen when its popup closes. The activity registers this
 * listener on the encryption-type popup.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;
import android.widget.PopupWindow;

final class WifiPopupDismissListener implements PopupWindow.OnDismissListener {

    final WiFiQRGenrateActivity activity;

    WifiPopupDismissListener(WiFiQRGenrateActivity wiFiQRGenrateActivity)
    {
        this.activity = wiFiQRGenrateActivity;
    }

    @Override
    public final void onDismiss()
    {
        activity.maskView.setVisibility(View.GONE);
    }
}
