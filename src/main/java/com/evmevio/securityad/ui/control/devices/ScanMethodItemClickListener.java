/*
 * Handles a tap in the add-method list: it closes the list, then starts manual entry when the
 * label equals kManuallyAdd and starts device scanning for any other label.
 */
package com.evmevio.securityad.ui.control.devices;

import android.view.View;
import android.widget.AdapterView;

import com.evmevio.securityad.R;

final class ScanMethodItemClickListener implements AdapterView.OnItemClickListener {
    final LocalDeviceListFragment fragment;
    ScanMethodItemClickListener(LocalDeviceListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        this.fragment.hideScanList();
        ListFragmentHolder method = this.fragment.scanAdapter.getScanMethod(position);
        // hideScanList has already run, so a null entry only closes the list.
        if (method == null) {
            return;
        }

        if (method.label.equals(this.fragment.getActivity().getResources().
                getString(R.string.kManuallyAdd))) {
            LocalDeviceListFragment.startAddDevice(this.fragment);
        }else {
            LocalDeviceListFragment.startScanDevice(this.fragment);
        }
    }
}
