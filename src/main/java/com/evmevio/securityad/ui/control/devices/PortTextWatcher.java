/*
 * Checks the port field of the device info screen after each edit, saving the text before every
 * change so that it can be put back.
 */
package com.evmevio.securityad.ui.control.devices;

import android.text.Editable;
import android.text.TextWatcher;

// Restores the previous text when the entered port is 0 or above 65535.
final class PortTextWatcher implements TextWatcher {
    final LocalDeviceInfoActivity activity;
    /**
     * True means the next afterTextChanged is checked; false marks the call caused by this
     * watcher's own restore, which is skipped once.
     */
    private boolean ignoreChange;
    private String previousText;
    PortTextWatcher(LocalDeviceInfoActivity activity) {
        super();
        this.activity = activity;
        this.ignoreChange = true;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        this.previousText = text.toString();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The restoring setText fires afterTextChanged again; this branch swallows that call and
        // re-arms the check, so the restored text is not checked again.
        if (!this.ignoreChange) {
            this.ignoreChange = true;
            return;
        }

        try {
            // Text that is not an int, including an empty field, throws here and is left as typed.
            // For example, with a previous value of 8000 and a typed 80000, the field is restored
            // to 8000 with the cursor at the end.
            int port = Integer.valueOf(editable.toString()).intValue();
            if (port != 0 && port <= 65535) {
                return;
            }

            this.ignoreChange = false;
            this.activity.portEdit.setText(this.previousText);
            this.activity.portEdit.setSelection(this.activity.portEdit.length());
        }
        catch (Exception e) {
        }
    }
}
