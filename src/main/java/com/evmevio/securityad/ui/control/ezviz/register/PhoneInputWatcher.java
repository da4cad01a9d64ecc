/*
 * Recomputes PhoneInputController's send button whenever the account field changes. The button is
 * enabled only when both the account field and the captcha field are non-blank.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneInputWatcher implements TextWatcher {
    final PhoneInputController owner;

    PhoneInputWatcher(PhoneInputController phoneinputcontroller) {
        owner = phoneinputcontroller;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i,
            int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
        // Both fields are read again and trimmed instead of using the changed text, so a single
        // space in either keeps the button off. PhoneVerifyWatcher applies the same rule.
        if (owner.phoneField.getText().toString().trim()
                .equals("")
                || owner.verifyCodeField.getText().toString().trim()
                        .equals(""))
            owner.sendCodeButton.setEnabled(false);
        else
            owner.sendCodeButton.setEnabled(true);
    }
}
