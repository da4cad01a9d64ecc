package com.evmevio.securityad.api;

import com.hikvision.shipin7sdk.bean.resp.SearchDevice;

/**
 * Device search keyed by app number.
 */
public interface DeviceFinder {

    /**
     * Reads the account's devices from the cloud into the device store.
     * 
     * @param isSearching  whether the store is emptied first
     * @param strAppNo app账号
     */
    public void syncDevices(boolean isSearching, String strAppNo);

    /**
     * Deletes the device from the account and from the device store.
     * 
     * @param strAppNo  device serial
     * @return whether it was deleted
     */
    public boolean deleteDevice(String strAppNo);

    /**
     * Adds the device to the account, then reads the account's devices again.
     * 
     * @param strAppNo  device serial
     * @param strSearchNo  verify code
     * @return whether the add call succeeded
     */
    public boolean addDevice(String strAppNo, String strSearchNo);

    /**
     * 查找对应设备
     * 
     * @param strAppNo  app编号
     * @return 查找到的设备
     */
    public SearchDevice findDevice(String strAppNo);
}
