/*
 * Enables the login button only while both the account and the password fields hold non-blank
 * text, re-checked on every change to the watched field.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginInputWatcher implements TextWatcher {

	final EZVIZLoginView fragment;

	LoginInputWatcher(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {

		// Both fields are read instead of the changed text, so the same watcher works on either
		// field. A password made only of spaces counts as blank here.
		if (fragment.accountEdit.getText().toString().trim().equals("")
				|| fragment.passwordEdit.getText().toString().trim().equals(""))
			fragment.loginButton.setEnabled(false);
		else
			fragment.loginButton.setEnabled(true);

	}
}
