package com.evmevio.securityad.ui.control.config;

import android.content.Intent;
import android.view.View;

/**
 * Opens the Wi-Fi QR generator from the local config fragment.
 */
final class WifiQrClickListener implements View.OnClickListener  {

    final LocalConfigFragment fragment;

    WifiQrClickListener(LocalConfigFragment localConfigFragment)
    {
        this.fragment = localConfigFragment;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent();
    	intent.setClass(fragment.getHostActivity(), WiFiQRGenrateActivity.class);
    	fragment.startActivity(intent);
    }
}
