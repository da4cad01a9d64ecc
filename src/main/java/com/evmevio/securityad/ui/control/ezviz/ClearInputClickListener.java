/*
 * Dialog button handler that empties the verification code field and shows the activity's verify
 * dialog again, so the code can be entered again.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.content.DialogInterface;

final class ClearInputClickListener implements DialogInterface.OnClickListener {

    final EZVIZAddDeviceActivity activity;


    ClearInputClickListener(EZVIZAddDeviceActivity eZVIZAddDeviceActivity) {
        activity = eZVIZAddDeviceActivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.verifyCodeEdit.setText("");
        activity.verifyDialog.show();
    }
}
