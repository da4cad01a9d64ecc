package com.evmevio.securityad.api;

import com.evmevio.securityad.entity.DeviceRecord;

/**
 * Supplies a display name for a recorded device.
 */
public interface DeviceNameProvider {

    /**
     * 获取设备名称
     * 
     * @param entity 定义录像实体
     * @return 设备名称
     */
    public String getDeviceName(DeviceRecord entity);
}
