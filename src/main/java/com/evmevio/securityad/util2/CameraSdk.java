/*
 * Task called about every 300 ms on TaskPollThread's worker thread while registered.
 */
package com.evmevio.securityad.util2;

/**
 * 轮询任务接口
 */
public interface CameraSdk {
    public void onPoll();
}
