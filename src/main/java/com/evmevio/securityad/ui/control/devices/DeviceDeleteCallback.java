package com.evmevio.securityad.ui.control.devices;

import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.ui.control.util.IdCallback;

/**
 * Runs after the user confirms a delete. Devices with alarmPush 1 are removed in the background;
 * all others are removed locally at once.
 */
final class DeviceDeleteCallback implements IdCallback {
    final LocalDeviceListFragment fragment;
    DeviceDeleteCallback(LocalDeviceListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onIdSelected(long id) {
        // The id must still exist; a null device here would throw on the alarmPush check.
        DeviceConfig device = ChannelManagerImpl.getInstance().getChannelById(id);
        if (device.alarmPush == 1) {
            new DeleteDeviceTask(this, device).execute(null, null, null);
        }else {
            ChannelManagerImpl.getInstance().removeById(id);
            LocalDeviceListFragment.removeDeviceById(this.fragment, id);
        }
    }
}
