package com.evmevio.securityad.api;

import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.OperationResult;

/**
 * Permission checks for a monitoring point.
 */
public interface DeviceAuthorizer {
    /**
     * 设备是否有权限
     * @param cam 监控点信息
     * @return boolean
     */
    public boolean isAuthorized(DeviceConfig cam);

    /**
     * 检验权限
     * @param cam 监控点信息
     * @param id 权限信息
     * @return boolean
     */
    public boolean checkPermission(DeviceConfig cam, OperationResult id);
}
