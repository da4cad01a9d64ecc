package com.evmevio.securityad.api;

import android.content.Context;

import com.evmevio.securityad.entity.DeviceConfig;

/**
 * Cache of known cameras. init must be called with a Context before use.
 */
public interface DeviceStore {

    /** 
     * 初始化
     * @param  context 上下文
     */
    public void init(Context context);

    /**
     * Logs in to the device, or reuses its session, and holds one login count.
     *
     * @param camera the device
     * @return whether the login succeeded; the caller gives the count back with releaseLogin
     */
    public boolean acquireLogin(DeviceConfig camera);

    /** Gives one login count back; at zero the device is logged out a little later.
     * @param info  the device
     */
    public void releaseLogin(DeviceConfig info);

    /**
     * Logs out of the device at once.
     * 
     * @param camera  the device
     */
    public void logoutImmediately(DeviceConfig camera);

    /**
     * Reads the device's channels on a background thread.
     * 
     * @param camera  the device
     * @return always true
     */
    public boolean refreshDeviceInfo(DeviceConfig camera);

    /**
     * Reads the device's HTTP port and stores it when it changed.
     * 
     * @param camera the device
     * @return whether the login succeeded
     */
    public boolean updateHttpPort(DeviceConfig camera);

    /**
     * Deletes the device, after turning its alarm push off.
     * 
     * @param camera the device
     * @return whether it was deleted
     */
    public boolean deleteDevice(DeviceConfig camera);

}
