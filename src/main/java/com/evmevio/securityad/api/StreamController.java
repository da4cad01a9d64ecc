package com.evmevio.securityad.api;

import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;

/**
 * Stream configuration per channel. createStream and releaseStreams manage the StreamConfig
 * instances, and the other calls require one to exist.
 */
public interface StreamController {

    /**
     * 释放开流后的资源
     */
    public void releaseStreams();

    /**
     * 创建Stream流
     * @param camera 监控点信息
     * @param cam  监控点实体对象
     */
    public void createStream(DeviceConfig camera, CameraEntity cam);

    /**
     * 获取码流参数
     * @param cam  监控点实体对象
     * @return 返回是否成功，true返回成功
     */
    public boolean loadStreamSettings(CameraEntity cam);

    /**
     * 设置码流类型（主码流或子码流）
     * @param cam  监控点实体对象
     * @param iType  类型id
     * @return 返回true则为设置成功
     */
    public boolean setStreamType(CameraEntity cam, int iType);

    /**
     * 
     * 将码流参数发送到设备
     * @param cam  监控点实体对象
     * @return 返回发送成功或失败
     */
    public boolean saveStreamSettings(CameraEntity cam);

    /**
     * 加载分辨率
     * @param camera 监控点信息
     * @param cam  监控点实体对象
     * @return 返回是否加载成功
     */
    public boolean loadResolutions(DeviceConfig camera, CameraEntity cam);

    /**
     * 禁用子流
     * @param cam  监控点实体对象
     */
    public void disableSubStream(CameraEntity cam);
}
