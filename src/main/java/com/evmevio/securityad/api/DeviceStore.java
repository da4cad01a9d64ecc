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
     * 指定摄像头是否包含
     * 
     * @param camera 定义要检查的摄像头
     * @return 是否包含
     */
    public boolean contains(DeviceConfig camera);

    /** 将当前摄像头加入缓存
     * @param info  表示当前摄像头信息
     */
    public void add(DeviceConfig info);

    /**
     * 将指定摄像头从缓存中删除
     * 
     * @param camera  当前摄像头信息
     */
    public void remove(DeviceConfig camera);

    /**
     * 指定摄像头是否在线状态
     * 
     * @param camera  摄像头信息 
     * @return 是否在线
     */
    public boolean isOnline(DeviceConfig camera);

    /**
     * 设备是否是分享
     * 
     * @param camera 摄像头信息
     * @return 是否是分享
     */
    public boolean isShared(DeviceConfig camera);

    /**
     * 判断当前设备是否已加密
     * 
     * @param camera 摄像头信息
     * @return 是否已加密
     */
    public boolean isEncrypted(DeviceConfig camera);

}
