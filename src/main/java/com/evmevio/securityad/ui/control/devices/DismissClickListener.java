/*
 * Closes the info screen's registration-type popup on any click of the view this listener is
 * attached to.
 */
package com.evmevio.securityad.ui.control.devices;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final LocalDeviceInfoActivity activity;
    DismissClickListener(LocalDeviceInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.regTypePopup.dismiss();
    }
}
