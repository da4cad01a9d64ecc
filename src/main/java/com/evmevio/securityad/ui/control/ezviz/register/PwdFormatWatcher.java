/*
 * Passes the password field of EZVIZConfirmPWD through ViewUtils.removeWhitespace on each edit and
 * refreshes the finish button from isInputValid.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.evmevio.securityad.ui.control.util.ViewUtils;

final class PwdFormatWatcher implements TextWatcher {
    final EZVIZConfirmPWD owner;

    PwdFormatWatcher(EZVIZConfirmPWD activity) {
        owner = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i,
            int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
        // This runs before the rewrite. If setText below changes the text, the nested watcher call
        // recomputes the button from the new value.
        owner.finishButton.setEnabled(owner.isInputValid());
        String s = owner.pwdEdit.getText().toString();
        String s1 = ViewUtils.removeWhitespace(s);
        // Comparing before writing stops the nested call from rewriting again once the text equals
        // its processed form.
        if (!s.equals(s1)) {
            owner.pwdEdit.setText(s1);
            // The cursor goes to the end after a rewrite; other edits keep it where it is.
            owner.pwdEdit.setSelection(owner.pwdEdit.length());
        }
    }
}
