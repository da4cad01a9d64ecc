package com.evmevio.securityad.ui.control.config;

import android.content.Intent;
import android.view.View;

/**
 * Opens the Wi-Fi QR generator from the local config fragment; on the Wi-Fi QR screen itself it
 * hides the soft keyboard when the view is tapped.
 */
final class WifiQrClickListener implements View.OnClickListener  {

    final LocalConfigFragment fragment;
    final WiFiQRGenrateActivity activity;

    WifiQrClickListener(LocalConfigFragment localConfigFragment)
    {
        this.fragment = localConfigFragment;
        this.activity = null;
    }

    WifiQrClickListener(WiFiQRGenrateActivity activity)
    {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (activity != null) {
            activity.hideKeyboard(v);
            return;
        }
        Intent intent = new Intent();
    	intent.setClass(fragment.getRootActivity(), WiFiQRGenrateActivity.class);
    	fragment.startActivity(intent);
    }
}
