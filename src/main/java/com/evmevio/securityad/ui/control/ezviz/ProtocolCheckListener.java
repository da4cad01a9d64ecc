/*
 * Flips the same rememberPassword flag as AgreementCheckListener on each click and sets the
 * checkbox drawable for the new value.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.view.View;

import com.evmevio.securityad.R;

final class ProtocolCheckListener implements View.OnClickListener {

	final EZVIZLoginView fragment;

	ProtocolCheckListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void onClick(View view) {
		// Only the flag is read, so after a click the image always matches the flag, even if the
		// two differed before.
		if (fragment.rememberPassword) {
			fragment.autoLoginCheck.setImageResource(R.drawable.cloud_checkbox);
			fragment.rememberPassword = false;
		} else {
			fragment.autoLoginCheck.setImageResource(R.drawable.cloud_checkbox_sel);
			fragment.rememberPassword = true;
		}
	}
}
