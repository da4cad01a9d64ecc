/*
 * Callback that TickTask invokes on each tick once 8000 ms pass without a reset.
 */
package com.evmevio.securityad.ui.control.liveview;

public interface TimeoutListener
{
    void onTimeout();
}
