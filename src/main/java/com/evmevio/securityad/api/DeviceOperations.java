package com.evmevio.securityad.api;

import com.evmevio.securityad.entity.DeviceConfig;

/**
 * Refresh and removal of devices identified by their monitoring-point configuration or serial.
 */
public interface DeviceOperations {

    /**
     * 获取监控点信息后进行刷新设备
     * 
     * @param camera  监控点信息
     * @return 返回刷新开始或停止结果
     */
    public boolean startDevice(DeviceConfig camera);

    /**
     * 停止刷新设备
     * 
     * @param camera  监控点信息
     * @return 返回刷新开始或停止结果
     */
    public boolean stopDevice(DeviceConfig camera);

    /**
     * 获取设备刷新状态
     * 
     * @param camera  监控点信息
     * @return 返回设备当前刷新状态
     */
    public boolean isDeviceReady(DeviceConfig camera);

    /**
     * 删除指定的设备序列号对应的设备
     * 
     * @param strDevice  要删除的设备序列号
     * @return true返回删除成功或者失败
     */
    public boolean removeDevice(String strDevice);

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
