/*
 * Runs on the add-device activity's handler after VerifyDeviceTask fails. It closes the wait
 * dialog, looks up the message for the task's stored result code, and shows that message in the
 * activity's error dialog.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;

import com.evmevio.securityad.common.error.ErrorReporter;

final class AddFailedRunnable implements Runnable {

    final VerifyDeviceTask task;
    private final AlertDialog dialog;


    AddFailedRunnable(VerifyDeviceTask verifyDeviceTask, AlertDialog alertdialog) {
        task = verifyDeviceTask;
        dialog = alertdialog;
    }

    public final void run() {
        dialog.dismiss();
        String s = ErrorReporter.getInstance().getErrorMessage(task.resultCode);
        EZVIZAddDeviceActivity.createErrorDialog(task.activity, s).show();
    }
}
