/*
 * Worker-thread job that deletes the device at a list position through the device sync manager,
 * using the device's serial. It saves the error code when the call returns false and posts
 * DeleteDeviceResultRunnable with the outcome to the controller's handler.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.DeviceSyncManager;
import com.evmevio.securityad.entity.DeviceRecord;

final class DeleteDeviceTask implements Runnable {

    final EzvizDeviceListController controller;
    int resultCode;
    private final int position;
    private final AlertDialog dialog;


    DeleteDeviceTask(EzvizDeviceListController ezvizdevicelistcontroller, int j, AlertDialog alertdialog) {
        controller = ezvizdevicelistcontroller;
        position = j;
        dialog = alertdialog;
        resultCode = 0;
    }

    public final void run() {
        // The adapter is read off the UI thread, so the position must still be in range here or
        // ArrayList.get throws.
        DeviceRecord deviceRecord = controller.adapter.getDevice(position);
        boolean flag = DeviceSyncManager.getInstance().deleteDevice(deviceRecord.getSerial());
        if (!flag) {
            resultCode = ErrorReporter.getInstance().getErrorCode();
        }
        controller.handler.post(new DeleteDeviceResultRunnable(this, dialog, flag, position));
    }
}
