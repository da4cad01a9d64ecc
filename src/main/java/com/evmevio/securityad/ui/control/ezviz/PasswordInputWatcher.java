package com.evmevio.securityad.ui.control.ezviz;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Same rule as LoginInputWatcher, attached to the password box.
 */
final class PasswordInputWatcher implements TextWatcher {

	final EZVIZLoginView fragment;

	PasswordInputWatcher(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {

		if (fragment.accountEdit.getText().toString().trim().equals("")
				|| fragment.passwordEdit.getText().toString().trim().equals(""))
			fragment.loginButton.setEnabled(false);
		else
			fragment.loginButton.setEnabled(true);
	}
}
