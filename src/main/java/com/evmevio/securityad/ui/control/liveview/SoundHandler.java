package com.evmevio.securityad.ui.control.liveview;

/**
 * 开启／关闭声音回调接口
 */
public interface SoundHandler
{
    /**
     * 关闭所有窗口的声音
     */
    void closeAllSound();

    /**
     * 关闭声音
     * 
     * @param playItem 播放项
     */
    boolean disableSound(final PlayItem playItem);

    /**
     * 开启声音
     * 
     * @param playItem 播放项
     */
    boolean enableSound(final PlayItem playItem);
}
