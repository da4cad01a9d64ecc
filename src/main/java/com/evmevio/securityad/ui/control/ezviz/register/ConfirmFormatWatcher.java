/*
 * Passes the confirm-password field of EZVIZConfirmPWD through ViewUtils.removeWhitespace on every
 * edit and refreshes the finish button each time.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.evmevio.securityad.ui.control.util.ViewUtils;

final class ConfirmFormatWatcher implements TextWatcher {
    final EZVIZConfirmPWD owner;

    ConfirmFormatWatcher(EZVIZConfirmPWD activity) {
        owner = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i,
            int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
        // The button state is computed before any rewrite. When setText below changes the text,
        // this watcher runs again and recomputes the state from the rewritten value.
        owner.finishButton.setEnabled(owner.isInputValid());
        String s = owner.confirmEdit.getText().toString();
        String s1 = ViewUtils.removeWhitespace(s);
        // Comparing first keeps the recursion bounded: the nested call that setText triggers
        // compares again and stops once the text equals its rewritten form.
        if (!s.equals(s1)) {
            owner.confirmEdit.setText(s1);
            // The cursor is moved to the end only when the text was altered.
            owner.confirmEdit.setSelection(owner.confirmEdit.length());
        }
    }
}
