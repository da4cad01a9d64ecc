/*
 * Callback handed a device configuration whose stored settings were just updated.
 */
package com.evmevio.securityad.api2;

import com.evmevio.securityad.entity.DeviceConfig;

public interface ChannelChangeListener {

    void onChannelChanged(DeviceConfig channel);
}
