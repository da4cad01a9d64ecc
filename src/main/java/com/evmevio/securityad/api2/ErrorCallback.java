/*
 * Parameterless callback that TaskStore accepts as an error listener.
 */
package com.evmevio.securityad.api2;

public interface ErrorCallback {

    void onError();
}
