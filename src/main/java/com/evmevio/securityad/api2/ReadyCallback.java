/*
 * Parameterless callback that TaskStore accepts as a change listener.
 */
package com.evmevio.securityad.api2;

public interface ReadyCallback {

    void onReady();
}
