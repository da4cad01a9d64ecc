/*
 * Dispatches clicks on the device info screen by comparing the clicked view with the activity's
 * fields.
 */
package com.evmevio.securityad.ui.control.devices;

import android.content.Intent;
import android.view.View;

final class LocalDeviceInfoClickListener implements View.OnClickListener {
    final LocalDeviceInfoActivity activity;
    LocalDeviceInfoClickListener(LocalDeviceInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v == activity.leftButton) {
            activity.finish();
        }else if (v == activity.rightButton) {
            // The right button sets action 3 in edit state 1 and action 2 in edit state 0 before
            // calling setupForAction; any other edit state ignores the click.
            if (activity.editState == 1) {
                activity.action = 3;
                activity.setupForAction();
            }else if (activity.editState == 0) {
                activity.action = 2;
                activity.setupForAction();
            }
        }else if (v == activity.regTypeLayout) {
            LocalDeviceInfoActivity.hideInput(activity, activity.regTypeText);
            String regName = activity.regTypeText.getText().toString();
            // The popup opens on the row whose name equals the current mode text, and text that
            // matches none of the three names falls back to 0.
            int regType = 0;
            if (activity.regTypeNames[0].equals(regName)) {
                regType = 0;
            }else if (activity.regTypeNames[1].equals(regName)) {
                regType = 1;
            }else if (activity.regTypeNames[2].equals(regName)) {
                regType = 2;
            }
            LocalDeviceInfoActivity.showRegTypePopup(activity, regType);
        }else {
            if (v == activity.startLiveButton) {
                LocalDeviceInfoActivity.startRealPlay(activity);
                return;
            }

            if (v == activity.qrCodeView) {
                Intent intent = new Intent(activity, CaptureActivity.class);
                // This extra tells CaptureActivity the scan is for a local device, unlike
                // ScanResultActivity's scan_device_info; the result comes back under request code
                // 0.
                intent.putExtra("scan_device_qrcode_type", "local_device");
                activity.startActivityForResult(intent, 0);
            }
        }
    }
}
