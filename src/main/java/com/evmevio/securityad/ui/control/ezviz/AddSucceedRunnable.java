/*
 * Runs on the activity's handler after VerifyDeviceTask adds a device. It closes the wait dialog,
 * shows a centred success toast, toggles the soft keyboard and finishes the add-device activity.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.component.ToastHelper;

final class AddSucceedRunnable implements Runnable {

    final VerifyDeviceTask task;
    private final AlertDialog dialog;


    AddSucceedRunnable(VerifyDeviceTask verifyDeviceTask, AlertDialog alertdialog) {
        task = verifyDeviceTask;
        dialog = alertdialog;
    }

    public final void run() {
        dialog.dismiss();
        ToastHelper.makeCenteredToast(task.activity, R.string.kAddSucceed, 0).show();
        task.activity.inputMethodManager.toggleSoftInput(0, 2);
        task.activity.finish();
    }
}
