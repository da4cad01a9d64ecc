/*
 * Limits the user-name field of EZVIZConfirmPWD to ASCII letters, digits and underscores on each
 * edit, and refreshes the finish button.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

final class PwdCharsetWatcher implements TextWatcher {
    final EZVIZConfirmPWD owner;

    PwdCharsetWatcher(EZVIZConfirmPWD activity) {
        owner = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i,
            int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
        owner.finishButton.setEnabled(owner.isInputValid());
        String s = owner.userEdit.getText().toString();
        // Every other character is dropped, so ab c!9 becomes abc9.
        String s1 = Pattern.compile("[^0-9a-zA-Z_]").matcher(s)
                .replaceAll("");
        // Only a changed string leads to setText. That setText fires this watcher again, which
        // recomputes the button and then stops because the cleaned text has nothing left to
        // remove.
        if (!s.equals(s1)) {
            owner.userEdit.setText(s1);
            // After a rewrite the cursor goes to the end; valid edits keep the cursor where it is.
            owner.userEdit.setSelection(owner.userEdit.length());
        }
    }
}
