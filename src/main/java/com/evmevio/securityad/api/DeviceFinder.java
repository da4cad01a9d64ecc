package com.evmevio.securityad.api;

import com.hikvision.shipin7sdk.bean.resp.SearchDevice;

/**
 * Device search keyed by app number.
 */
public interface DeviceFinder {

    /**
     * 设置设备查找状态
     * 
     * @param isSearching  是否正在查找
     * @param strAppNo app账号
     */
    public void setSearching(boolean isSearching, String strAppNo);

    /**
     * 是否能够找到设备
     * 
     * @param strAppNo  app编号
     * @return 找到返回true，反之则false
     */
    public boolean isDeviceFound(String strAppNo);

    /**
     * 是否是同一个设备
     * 
     * @param strAppNo  app编号
     * @param strSearchNo  搜索编号
     * @return 返回是否是同一设备
     */
    public boolean isSameDevice(String strAppNo, String strSearchNo);

    /**
     * 查找对应设备
     * 
     * @param strAppNo  app编号
     * @return 查找到的设备
     */
    public SearchDevice findDevice(String strAppNo);
}
