/*
 * Forwards ChannelManagerImpl's channel-change notices, which carry a DeviceConfig, to
 * CloudMessageManager.onDeviceNameChanged, so the manager can register without implementing
 * ChannelChangeListener.
 */
package com.evmevio.securityad.push.manager;

import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.api2.ChannelChangeListener;

final class DeviceChangeListenerAdapter implements ChannelChangeListener {
    final CloudMessageManager owner;

    DeviceChangeListenerAdapter(CloudMessageManager manager) {
        owner = manager;
    }

    @Override
    public final void onChannelChanged(DeviceConfig device) {
        owner.onDeviceNameChanged(device);
    }
}
