/*
 * Worker-thread job that adds the activity's serial number with the pendingName value. On success
 * it posts AddSucceedRunnable; on failure it stores the error code and posts AddFailedRunnable to
 * the activity's handler.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.DeviceSyncManager;

final class VerifyDeviceTask implements Runnable {

    final EZVIZAddDeviceActivity activity;
    int resultCode;
    private final AlertDialog dialog;


    VerifyDeviceTask(EZVIZAddDeviceActivity eZVIZAddDeviceActivity, AlertDialog alertdialog) {
        activity = eZVIZAddDeviceActivity;
        dialog = alertdialog;
        resultCode = 0;
    }

    public final void run() {
        boolean flag = DeviceSyncManager.getInstance().addDevice(activity.serialNo, activity.pendingName);
        if (flag) {
            activity.handler.post(new AddSucceedRunnable(this, dialog));
            return;
        } else {
            // The code is saved before posting because AddFailedRunnable reads it on the handler's
            // thread.
            resultCode = ErrorReporter.getInstance().getErrorCode();
            activity.handler.post(new AddFailedRunnable(this, dialog));
            return;
        }
    }
}
