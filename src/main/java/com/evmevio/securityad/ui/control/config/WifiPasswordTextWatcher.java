/*
 * Keeps the save and generate buttons in step with the password field by rerunning
 * updateSaveButtons on each text change. The before and after callbacks do nothing.
 */
package com.evmevio.securityad.ui.control.config;

import android.text.Editable;
import android.text.TextWatcher;

final class WifiPasswordTextWatcher implements TextWatcher {

    final WiFiQRGenrateActivity activity;

    WifiPasswordTextWatcher(WiFiQRGenrateActivity wiFiQRGenrateActivity)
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
        // This also fires when refreshEncryptionText clears the password for NONE.
        activity.updateSaveButtons();
    }
}
