/*
 * Enables the next button of EZVIZInputCode only while the code field holds something other than
 * whitespace.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.text.Editable;
import android.text.TextWatcher;

final class InputCodeWatcher implements TextWatcher {
    final EZVIZInputCode owner;

    InputCodeWatcher(EZVIZInputCode ezvizinputcode) {
        owner = ezvizinputcode;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i,
            int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
        // Because the text is trimmed, input of only blanks, such as three spaces, still leaves
        // the button disabled. The CharSequence argument is ignored and the field is read again.
        if (owner.codeEdit.getText().toString().trim().equals(""))
            owner.nextButton.setEnabled(false);
        else
            owner.nextButton.setEnabled(true);
    }
}
