/*
 * Callback run about once a second on SaverRegistry's thread while registered.
 */
package com.evmevio.securityad.stream;

/**
 * 心跳监听
 */
public interface StreamTickListener {
    public void onTick();
}
