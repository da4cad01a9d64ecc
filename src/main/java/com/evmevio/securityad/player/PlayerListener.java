package com.evmevio.securityad.player;

/**
 * 描述 VideoPlayer需要通知事件时使用的回调接口定义。
 */
public interface PlayerListener {

    /**
     * VideoPlayer触发的事件。
     */
    public void onPlayerEvent();
}
