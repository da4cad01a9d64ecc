/*
 * Handles taps on device rows in the local list.
 */
package com.evmevio.securityad.ui.control.devices;

import android.view.View;
import android.widget.AdapterView;

import com.evmevio.securityad.entity.DeviceConfig;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final LocalDeviceListFragment fragment;
    DeviceItemClickListener(LocalDeviceListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // While the scan-method list is open, a row tap only closes that list and does not open
        // the device.
        if (this.fragment.scanLayout.getVisibility() == View.VISIBLE) {
            this.fragment.hideScanList();
        }else {
            DeviceConfig device = (DeviceConfig) this.fragment.devices.get(position);
            // A null entry at that position is skipped without any feedback.
            if (device != null) {
                LocalDeviceListFragment.showDeviceInfo(this.fragment, device);
            }
        }
    }
}
