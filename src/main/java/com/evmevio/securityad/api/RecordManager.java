package com.evmevio.securityad.api;

import com.evmevio.securityad.entity.DeviceRecord;

/**
 * Starts, stops and queries recording per DeviceRecord.
 */
public interface RecordManager {

    /**
     * 录像监听
     * 
     * @param listener  监听对象
     */
    public void setRecordListener(DeviceNameProvider listener);

    /**
     * 是否正在进行录像
     * 
     * @param item  定义记录对象
     * @return 是否正在进行录像
     */
    public boolean isRecording(DeviceRecord item);

    /**
     * 开始录像
     * 
     * @param item  记录对象
     */
    public void startRecord(DeviceRecord item);

    /**停止录像
     * @param item 记录对象
     * @return 是否停止成功
     */
    public boolean stopRecord(DeviceRecord item);
}
