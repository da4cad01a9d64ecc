/*
 * Handles a click on one of the three encryption rows of the WiFi QR activity. It marks only the
 * clicked row's tag as selected, records the matching WifiEncryption value, refreshes the
 * encryption text and then queues the popup's dismissal.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;

import com.evmevio.securityad.util.constants.WifiEncryption;

final class WifiEncryptionClickListener implements View.OnClickListener {
	final WiFiQRGenrateActivity activity;
	WifiEncryptionClickListener(WiFiQRGenrateActivity activity) {
	   this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		// Rows are matched by view identity. A click from any other view changes no selection but
		// still refreshes the text and dismisses the popup.
		if (v == activity.wepLayout) {
			activity.wepTag.setSelected(true);
			activity.wpaTag.setSelected(false);
			activity.noneTag.setSelected(false);
			activity.encryptionType = WifiEncryption.WEP;
		} else if (v == activity.wpaLayout) {
			activity.wepTag.setSelected(false);
			activity.wpaTag.setSelected(true);
			activity.noneTag.setSelected(false);
			activity.encryptionType = WifiEncryption.WPA;
		} else if (v == activity.noneLayout) {
			activity.wepTag.setSelected(false);
			activity.wpaTag.setSelected(false);
			activity.noneTag.setSelected(true);
			activity.encryptionType = WifiEncryption.NONE;
		}
	
		activity.refreshEncryptionText();
		// dismiss the popup later on the handler
		activity.handler.post(new DismissDialogRunnable(this));
	}
	
	
}
