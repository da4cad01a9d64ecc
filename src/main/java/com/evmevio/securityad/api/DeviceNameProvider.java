package com.evmevio.securityad.api;

import com.evmevio.securityad.entity.DeviceRecord;

/**
 * Supplies the verify code of an encrypted device, asked from the user.
 */
public interface DeviceNameProvider {

    /**
     * Returns the device's verify code.
     * 
     * @param entity 定义录像实体
     * @return the verify code
     */
    public String getVerifyCode(DeviceRecord entity);
}
