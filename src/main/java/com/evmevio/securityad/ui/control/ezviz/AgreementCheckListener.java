/*
 * Toggles the rememberPassword flag on EZVIZLoginView on each click and sets the checkbox drawable
 * to match the new value.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.view.View;

import com.evmevio.securityad.R;

final class AgreementCheckListener implements View.OnClickListener {

	final EZVIZLoginView fragment;

	AgreementCheckListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void onClick(View view) {
		// Only the flag is read. LoginTask and LoginResultListener later use it when they save the
		// auto-login preference.
		if (fragment.rememberPassword) {
			fragment.autoLoginCheck.setImageResource(R.drawable.cloud_checkbox);
			fragment.rememberPassword = false;
		} else {
			fragment.autoLoginCheck.setImageResource(R.drawable.cloud_checkbox_sel);
			fragment.rememberPassword = true;
		}
	}
}
