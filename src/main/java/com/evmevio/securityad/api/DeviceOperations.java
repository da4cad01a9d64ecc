package com.evmevio.securityad.api;

import com.evmevio.securityad.entity.DeviceConfig;

/**
 * Refresh and removal of devices identified by their monitoring-point configuration or serial.
 */
public interface DeviceOperations {

    /**
     * Turns the device's alarm and its cloud push off, as openDeviceCloudMessage turns them on.
     * 
     * @param camera  监控点信息
     * @return 成功返回true
     */
    public boolean closeDeviceCloudMessage(DeviceConfig camera);

    /**
     * 停止刷新设备
     * 
     * @param camera  监控点信息
     * @return 返回刷新开始或停止结果
     */
    public boolean stopDevice(DeviceConfig camera);

    /**
     * Turns the device's alarm and its cloud push on.
     * 
     * @param camera  监控点信息
     * @return 成功返回true
     */
    public boolean openDeviceCloudMessage(DeviceConfig camera);

    /**
     * 用给定的注册号注册推送
     * 
     * @param strDevice  推送注册号
     * @return 成功返回true
     */
    public boolean registerPush(String strDevice);

    /**
     * 刷新设备状态
     */
    public void refreshDevices();

    /**
     * 获取设备是否准备就绪
     * 
     * @return 返回值：准备就绪返回true，未就绪则返回false
     */
    public boolean isReady();
}
