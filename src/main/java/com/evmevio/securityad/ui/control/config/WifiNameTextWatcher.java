/*
 * Keeps the save and generate buttons in step with the Wi-Fi name field by rerunning
 * updateSaveButtons on each text change. The before and after callbacks do nothing.
 */
package com.evmevio.securityad.ui.control.config;

import android.text.Editable;
import android.text.TextWatcher;

final class WifiNameTextWatcher implements TextWatcher {

    final WiFiQRGenrateActivity activity;

    WifiNameTextWatcher(WiFiQRGenrateActivity wiFiQRGenrateActivity)
    {
        this.activity = wiFiQRGenrateActivity;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
       
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
     
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // onTextChanged runs after the text has changed, so getWifiName reads the new value.
        activity.updateSaveButtons();
    }
}
