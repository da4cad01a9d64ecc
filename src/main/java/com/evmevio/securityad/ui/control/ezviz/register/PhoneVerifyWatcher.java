/*
 * Mirrors PhoneInputWatcher on the captcha field, so an edit in either field leaves the send
 * button in the same state.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneVerifyWatcher implements TextWatcher {
    final PhoneInputController owner;

    PhoneVerifyWatcher(PhoneInputController phoneinputcontroller) {
        owner = phoneinputcontroller;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i,
            int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
        if (owner.phoneField.getText().toString().trim()
                .equals("")
                || owner.verifyCodeField.getText().toString().trim()
                        .equals(""))
            owner.sendCodeButton.setEnabled(false);
        else
            owner.sendCodeButton.setEnabled(true);
    }

}
