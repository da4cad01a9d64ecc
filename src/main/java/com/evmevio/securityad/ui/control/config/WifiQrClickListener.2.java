package com.evmevio.securityad.ui.control.config;

import android.view.View;

/**
 * Hides the soft keyboard when the view is tapped.
 */
final class WifiQrClickListener implements View.OnClickListener {
	final WiFiQRGenrateActivity activity;
	WifiQrClickListener(WiFiQRGenrateActivity activity) {
		   this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.hideKeyboard(view);
	}
}
