/*
 * Watches the confirm-password field of the change-password screen. Each edit re-checks
 * isInputFilled to set the save button's state, and any whitespace typed is removed from the
 * field.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.text.Editable;
import android.text.TextWatcher;

import com.evmevio.securityad.ui.control.util.ViewUtils;

final class ConfirmPwdTextWatcher implements TextWatcher {

    final EZVIZChangePWDActivity activity;


    ConfirmPwdTextWatcher(EZVIZChangePWDActivity eZVIZChangePWDActivity) {
        activity = eZVIZChangePWDActivity;
    }

    public final void afterTextChanged(Editable editable) {

    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        activity.saveButton.setEnabled(activity.isInputFilled());
        String s = activity.confirmPwdEdit.getText().toString();
        String s1 = ViewUtils.removeWhitespace(s);
        // setText is called only on a real change; it re-enters this watcher once, which then
        // finds nothing to strip. For example, "ab c" becomes "abc" with the caret at the end.
        if (!s.equals(s1)) {
            activity.confirmPwdEdit.setText(s1);
            activity.confirmPwdEdit.setSelection(activity.confirmPwdEdit.length());
        }
    }
}
