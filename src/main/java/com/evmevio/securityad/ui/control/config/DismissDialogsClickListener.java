/*
 * Closes both the encryption-type popup and the WiFi list popup of the WiFi QR activity on a
 * single click.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;

final class DismissDialogsClickListener implements View.OnClickListener {
	final WiFiQRGenrateActivity activity;
	
	DismissDialogsClickListener(WiFiQRGenrateActivity activity) {
	  this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.encryptionTypePopup.dismiss();
		activity.wifiListPopup.dismiss();
	}
}
