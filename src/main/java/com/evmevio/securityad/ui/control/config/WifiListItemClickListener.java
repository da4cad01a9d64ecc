/*
 * Loads a saved Wi-Fi entry picked from the list into the form, redraws the QR code for it, and
 * closes the list popup.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;
import android.widget.AdapterView;

import com.evmevio.securityad.util.constants.WifiSecurityModes;
import com.evmevio.securityad.util.constants.WifiEncryption;
import com.evmevio.securityad.channel.rule.RuleStore;
import com.evmevio.securityad.entity.MediaFileSummary;

final class WifiListItemClickListener implements AdapterView.OnItemClickListener  {

    final WiFiQRGenrateActivity activity;

    WifiListItemClickListener(WiFiQRGenrateActivity wiFiQRGenrateActivity)
    {
        this.activity = wiFiQRGenrateActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The adapter row id is narrowed to int before the lookup.
        MediaFileSummary rule = RuleStore.getInstance().findRule((int)id);
        if (rule != null) {
        	// size holds the encryption ordinal written by buildWifiConfig: 0 maps to WEP, 1 to
        	// WPA, and any other value to NONE.
        	if (rule.size == 0) {
        		activity.encryptionType = WifiEncryption.WEP;
        	} else if (rule.size == 1) {
        		activity.encryptionType = WifiEncryption.WPA;
        	} else {
        		activity.encryptionType = WifiEncryption.NONE;
        	}
        	activity.wifiNameEdit.setText(rule.path);
        	activity.wifiPasswordEdit.setText(rule.folder);
        	// The label is set directly instead of through refreshEncryptionText, so the password
        	// field's enabled state is not changed here.
        	activity.encryptionTypeText.setText(WifiSecurityModes.securityModes[activity.encryptionType.ordinal()]);
            activity.updateSaveButtons(); 
        	WiFiQRGenrateActivity.generateQrCode(activity);
        }
        
		// The close is posted whether or not the id was found, so the popup also closes for a
		// missing entry.
		activity.handler.post(new DismissWifiListRunnable(this));
    }
}
