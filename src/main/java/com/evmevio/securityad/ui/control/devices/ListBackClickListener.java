/*
 * Closes the scan-method list on click when it is visible; when the list is already hidden, the
 * click does nothing.
 */
package com.evmevio.securityad.ui.control.devices;

import android.view.View;

final class ListBackClickListener implements View.OnClickListener {
    final LocalDeviceListFragment fragment;
    ListBackClickListener(LocalDeviceListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.scanLayout.getVisibility() == View.VISIBLE) {
            this.fragment.hideScanList();
        }
    }
}
