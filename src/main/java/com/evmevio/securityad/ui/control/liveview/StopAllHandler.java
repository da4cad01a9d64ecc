package com.evmevio.securityad.ui.control.liveview;

/**
 * 关闭所有回调
 */
public interface StopAllHandler
{
    /**
     * 停止视频
     */
    void stopAll();
    
    /**
     * 开始播放视频
     */
    void startAll();
}
