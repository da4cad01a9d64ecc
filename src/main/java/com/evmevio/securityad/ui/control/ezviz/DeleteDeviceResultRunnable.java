/*
 * Runs on the list controller's handler after DeleteDeviceTask. It dismisses the wait dialog, then
 * either drops the deleted row or shows a toast for the task's error code.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;

import com.evmevio.securityad.ui.control.util.DialogUtils;

final class DeleteDeviceResultRunnable implements Runnable {

    final DeleteDeviceTask task;
    private final AlertDialog dialog;
    private final boolean success;
    private final int position;


    DeleteDeviceResultRunnable(DeleteDeviceTask deletedevicetask, AlertDialog alertdialog, boolean flag, int j) {
        super();
        task = deletedevicetask;
        dialog = alertdialog;
        success = flag;
        position = j;
    }

    public final void run() {
        dialog.dismiss();
        if (success) {
            // The controller's devices list is the same object the adapter reads, so removing the
            // entry and then notifying redraws the list without that row.
            task.controller.devices.remove(position);
            task.controller.adapter.notifyDataSetChanged();
            return;
        } else {
            DialogUtils.showToastResource(task.controller.context, task.resultCode);
            return;
        }
    }
}
