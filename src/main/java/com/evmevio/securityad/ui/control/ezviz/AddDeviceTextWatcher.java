/*
 * Keeps the add-device serial field free of whitespace and enables or disables the query button on
 * each keystroke. The button state comes from the activity's isSerialFilled check, which runs
 * before the text is cleaned.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.text.Editable;
import android.text.TextWatcher;

import com.evmevio.securityad.ui.control.util.ViewUtils;

final class AddDeviceTextWatcher implements TextWatcher {

    final EZVIZAddDeviceActivity activity;

    AddDeviceTextWatcher(EZVIZAddDeviceActivity eZVIZAddDeviceActivity) {
        activity = eZVIZAddDeviceActivity;
    }

    public final void afterTextChanged(Editable editable) {

    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        activity.queryButton.setEnabled(activity.isSerialFilled());
        String s = activity.serialEdit.getText().toString();
        String s1 = ViewUtils.removeWhitespace(s);
        // Calling setText only when something changed stops endless recursion, since setText calls
        // this watcher again. For example, "AB 12" becomes "AB12" and the caret is moved to the
        // end.
        if (!s.equals(s1)) {
            activity.serialEdit.setText(s1);
            activity.serialEdit.setSelection(activity.serialEdit.length());
        }
    }
}
