/*
 * A Runnable that refreshDeviceInfo() starts on a new thread. It calls loadDeviceInfo() for one
 * device and discards the boolean result.
 */
package com.evmevio.securityad.device.business;

import com.evmevio.securityad.entity.DeviceConfig;

final class ConnectTask implements Runnable {
    DeviceConfig device;
    final  /*synthetic*/ ChannelManager owner;

    ConnectTask(ChannelManager owner, DeviceConfig device) {
        this.owner = owner;
        this.device = null;
        this.device = device;
    }

    @Override
    public final void run() {
        this.owner.loadDeviceInfo(this.device);
    }
}
