package com.evmevio.securityad.api;

import com.evmevio.securityad.entity.DeviceRecord;

/**
 * CAS access per cloud DeviceRecord: its operation code, its link mode and its verify code.
 */
public interface RecordManager {

    /**
     * Sets who asks the user for a device's verify code.
     * 
     * @param listener  监听对象
     */
    public void setVerifyCodeProvider(DeviceNameProvider listener);

    /**
     * Fetches the device's operation code and key from the CAS server.
     * 
     * @param item  定义记录对象
     * @return whether they were fetched
     */
    public boolean fetchOperationCode(DeviceRecord item);

    /**
     * Probes whether the device is on the local network and sets its link mode.
     * 
     * @param item  记录对象
     */
    public void detectLinkMode(DeviceRecord item);

    /** Checks the device's verify code, asking the user for it when needed.
     * @param item 记录对象
     * @return whether the code is right
     */
    public boolean checkVerifyCode(DeviceRecord item);
}
