/*
 * Switches the registration mode on the device info screen when one of its three mode rows is
 * tapped. Each branch selects one tag and clears the other two. It then updates the mode text and
 * form through LocalDeviceInfoActivity, saves the choice with setLastRegMode and resets the
 * address fields. The values 0, 1 and 2 match the HiDDNS, IP/Domain and IP Server labels in
 * LocalDeviceAdapter.
 */
package com.evmevio.securityad.ui.control.devices;

import android.view.View;

import com.evmevio.securityad.app.AppPreferences;

final class ConnectModeClickListener implements View.OnClickListener {
    final LocalDeviceInfoActivity activity;

    ConnectModeClickListener(LocalDeviceInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Tapping the row whose tag is already selected changes nothing here, but the click still
        // reaches the popup dismissal at the end.
        if (v == activity.hiddnsTypeLayout && !activity.hiddnsTypeTag.isSelected()) {
            activity.hiddnsTypeTag.setSelected(true);
            activity.ipDomainTypeTag.setSelected(false);
            activity.ipServerTypeTag.setSelected(false);
            LocalDeviceInfoActivity.setRegTypeText(activity, 0);
            LocalDeviceInfoActivity.changeRegType(activity, 0);
            AppPreferences.getInstance().setLastRegMode(0);
            activity.ddnsEdit.setText("www.hiddns.com");
            activity.markerEdit.setText("");
        }
        else {
            if (v == activity.ipDomainTypeLayout && !activity.ipDomainTypeTag.isSelected()) {
                activity.hiddnsTypeTag.setSelected(false);
                activity.ipDomainTypeTag.setSelected(true);
                activity.ipServerTypeTag.setSelected(false);
                LocalDeviceInfoActivity.setRegTypeText(activity, 1);
                LocalDeviceInfoActivity.changeRegType(activity, 1);
                AppPreferences.getInstance().setLastRegMode(1);
                activity.ipDomainEdit.setText("");
            }else if (v == activity.ipServerTypeLayout && !activity.ipServerTypeTag.isSelected()) {
                activity.hiddnsTypeTag.setSelected(false);
                activity.ipDomainTypeTag.setSelected(false);
                activity.ipServerTypeTag.setSelected(true);
                LocalDeviceInfoActivity.setRegTypeText(activity, 2);
                LocalDeviceInfoActivity.changeRegType(activity, 2);
                AppPreferences.getInstance().setLastRegMode(2);
                activity.ddnsEdit.setText("");
                activity.markerEdit.setText("");
            }
        }
        // Dismissal is posted to the activity's handler instead of being done inline, so it runs
        // after this click handler returns, for every click including those that changed nothing.
        activity.handler.post(new DismissDialogRunnable(this));
    }
}
