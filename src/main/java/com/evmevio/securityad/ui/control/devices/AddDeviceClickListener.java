/*
 * Handles the add-device button on the local device list: it refuses once 256 or more entries are
 * registered, and otherwise opens or closes the scan-method list.
 */
package com.evmevio.securityad.ui.control.devices;

import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.ui.control.util.DialogUtils;

final class AddDeviceClickListener implements View.OnClickListener {
    final LocalDeviceListFragment fragment;
    AddDeviceClickListener(LocalDeviceListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // At 256 entries a toast explains the limit, while at 255 the list still toggles.
        if (ChannelManagerImpl.getInstance().size() >= 256) {
            String limitPromote = this.fragment.getString(R.string.kDeviceCountLimit);
            DialogUtils.showToast(this.fragment.getActivity(), limitPromote);
        }else {
            LocalDeviceListFragment.toggleScanList(this.fragment);
        }
    }
}
