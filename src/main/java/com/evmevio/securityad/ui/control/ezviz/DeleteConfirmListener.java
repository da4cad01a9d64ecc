/*
 * Positive-button handler of the delete prompt. It creates a wait dialog and starts
 * DeleteDeviceTask on a new thread for the list position captured when the prompt was built.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evmevio.securityad.ui.control.util.DialogUtils;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final EzvizDeviceListController controller;
    /**
     * Adapter position of the long-pressed row.
     */
    private final int position;


    DeleteConfirmListener(EzvizDeviceListController ezvizdevicelistcontroller, int j) {
        controller = ezvizdevicelistcontroller;
        position = j;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        AlertDialog alertdialog = DialogUtils.createWaitDialog(controller.context);
        (new Thread(new DeleteDeviceTask(controller, position, alertdialog))).start();
    }
}
