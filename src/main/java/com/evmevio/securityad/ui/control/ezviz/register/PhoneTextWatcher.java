/*
 * Keeps PhoneInputHelper's get-code button enabled only while owner.phoneEdit, re-read and trimmed
 * on each change, is non-empty; for example, a field holding only spaces disables it.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class PhoneTextWatcher implements TextWatcher {
	final PhoneInputHelper owner;

	PhoneTextWatcher(PhoneInputHelper owner) {
		this.owner = owner;
	}

	public final void afterTextChanged(Editable s) {

	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (TextUtils.isEmpty(owner.phoneEdit.getText().toString().trim())) {
			owner.getCodeButton.setEnabled(false);
		} else {
			owner.getCodeButton.setEnabled(true);
		}
	}
}
