/*
 * Watches the old-password field of the change-password screen. On each edit it re-checks
 * isInputFilled to set the save button's state and removes any whitespace typed.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.text.Editable;
import android.text.TextWatcher;

import com.evmevio.securityad.ui.control.util.ViewUtils;

final class OldPwdTextWatcher implements TextWatcher {

    final EZVIZChangePWDActivity activity;

    OldPwdTextWatcher(EZVIZChangePWDActivity eZVIZChangePWDActivity) {
        activity = eZVIZChangePWDActivity;
    }

    public final void afterTextChanged(Editable editable) {

    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        activity.saveButton.setEnabled(activity.isInputFilled());
        String s = activity.oldPwdEdit.getText().toString();
        String s1 = ViewUtils.removeWhitespace(s);
        // setText re-enters this watcher, but the second pass finds nothing to strip. For example,
        // " old1" becomes "old1" with the caret placed at the end.
        if (!s.equals(s1)) {
            activity.oldPwdEdit.setText(s1);
            activity.oldPwdEdit.setSelection(activity.oldPwdEdit.length());
        }
    }
}
