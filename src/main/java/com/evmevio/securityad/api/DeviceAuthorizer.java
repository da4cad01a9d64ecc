package com.evmevio.securityad.api;

import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.OperationResult;

/**
 * Permission checks for a monitoring point.
 */
public interface DeviceAuthorizer {
    /**
     * Reads the device's alarm outputs and their states into the device.
     * @param cam 监控点信息
     * @return boolean
     */
    public boolean loadAlarmOutputs(DeviceConfig cam);

    /**
     * Switches the alarm output on or off, as its state asks.
     * @param cam 监控点信息
     * @param id the alarm output
     * @return boolean
     */
    public boolean setAlarmOutput(DeviceConfig cam, OperationResult id);
}
