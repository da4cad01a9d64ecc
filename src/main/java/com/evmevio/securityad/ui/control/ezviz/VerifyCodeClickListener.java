/*
 * Confirm handler of the verify dialog. It stores the trimmed verification code in the activity's
 * pendingName and starts device verification, or shows an error dialog when the code is blank.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.evmevio.securityad.R;

final class VerifyCodeClickListener implements DialogInterface.OnClickListener {

    final EZVIZAddDeviceActivity activity;


    VerifyCodeClickListener(EZVIZAddDeviceActivity eZVIZAddDeviceActivity) {
        activity = eZVIZAddDeviceActivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // Trimming first means input made only of spaces counts as empty.
        activity.pendingName = activity.verifyCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(activity.pendingName)) {
            String s = activity.getString(R.string.kVerifyCodeError);
            EZVIZAddDeviceActivity.createErrorDialog(activity, s).show();
        } else {
            EZVIZAddDeviceActivity.startVerifyDevice(activity);
        }
    }
}
