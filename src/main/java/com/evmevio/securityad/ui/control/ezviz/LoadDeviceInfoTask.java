/*
 * Worker-thread lookup of the activity's serial number through the device sync manager. The result
 * is written straight into the activity's searchDevice field, and DeviceInfoUiUpdater is then
 * posted to the handler to display it.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.DeviceSyncManager;

final class LoadDeviceInfoTask implements Runnable {

    final EZVIZAddDeviceActivity activity;
    int resultCode;
    private final AlertDialog dialog;


    LoadDeviceInfoTask(EZVIZAddDeviceActivity eZVIZAddDeviceActivity, AlertDialog alertdialog) {
        activity = eZVIZAddDeviceActivity;
        dialog = alertdialog;
        resultCode = 0;
    }

    public final void run() {
        activity.searchDevice = DeviceSyncManager.getInstance().findDevice(activity.serialNo);
        if (activity.searchDevice == null) {
            // A null result means the lookup found nothing or failed; the error code is kept for
            // the updater's toast.
            resultCode = ErrorReporter.getInstance().getErrorCode();
        }
        activity.handler.post(new DeviceInfoUiUpdater(this, dialog));
    }
}
