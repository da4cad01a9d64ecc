/*
 * Applies the result of LoadDeviceInfoTask on the UI thread after dismissing the wait dialog. When
 * no device was found, it hides the result area (GONE) and toasts the error. Otherwise it shows
 * the device's name and icon and marks the device as addable.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.control.util.DialogUtils;

final class DeviceInfoUiUpdater implements Runnable {

    final LoadDeviceInfoTask task;
    private final AlertDialog dialog;


    DeviceInfoUiUpdater(LoadDeviceInfoTask loadDeviceInfoTask, AlertDialog alertdialog) {
        task = loadDeviceInfoTask;
        dialog = alertdialog;
    }

    public final void run() {
        dialog.dismiss();
        if (task.activity.searchDevice == null) {
            task.activity.resultLayout.setVisibility(8);
            DialogUtils.showToastResource(task.activity, task.resultCode);
            return;
        }
        String s = task.activity.searchDevice.getDisplayName();
        // A found device with an empty display name leaves both the result area and canAdd
        // untouched.
        if (!TextUtils.isEmpty(s)) {

            task.activity.resultLayout.setVisibility(0);
            // Exactly one available channel picks the single-channel icon; any other count uses
            // the equipment icon.
            if (task.activity.searchDevice.getAvailableChannelCount() == 1) {
                task.activity.deviceIcon.setImageResource(R.drawable.list_network_equipment_channel);
            } else {
                task.activity.deviceIcon.setImageResource(R.drawable.list_network_equipment);
            }
            task.activity.deviceNameText.setText(s);
            task.activity.canAdd = true;
        }
    }
}
