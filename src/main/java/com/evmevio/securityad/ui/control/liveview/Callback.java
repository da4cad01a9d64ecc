/*
 * Declares a single no-argument, no-result callback method named run.
 */
package com.evmevio.securityad.ui.control.liveview;

public interface Callback
{
    void run();
}
