package com.evmevio.securityad.api;

import com.evmevio.securityad.playback.AbstractAdPlayer;

/**
 * Preview lifecycle callbacks, each carrying the player concerned.
 */
public interface PreviewListener {

    /**
     * 播放器开始事件
     * 
     * @param player 播放器
     */
    public void onPreviewStart(AbstractAdPlayer player);

    /**
     * 播放返回结果
     * 
     * @param bResult 结果
     * @param nReason 原因
     * @param player 播放器
     */
    public void onPreviewResult(boolean bResult, int nReason,
            AbstractAdPlayer player);

    /**
     * 播放器停止事件
     * 
     * @param player 播放器
     */
    public void onPreviewStop(AbstractAdPlayer player);

    /**
     * 播放器错误事件
     * 
     * @param player 播放器
     */
    public void onPreviewError(AbstractAdPlayer player);

}
