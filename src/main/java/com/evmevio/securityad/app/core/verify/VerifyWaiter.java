/*
 * Sets up verify-code prompting. It creates a main-thread Handler and a zero-permit semaphore,
 * then registers a VerifyCallbackBridge with CasDeviceManager so that code requests block until a
 * dialog answers.
 */
package com.evmevio.securityad.app.core.verify;

import android.os.Handler;
import android.os.Looper;

import com.evmevio.securityad.b.account.CasDeviceManager;
import com.evmevio.securityad.api.DeviceNameProvider;

import java.util.concurrent.Semaphore;

public final class VerifyWaiter {
    private DeviceNameProvider callback;
    Handler mainHandler = null;
    Semaphore semaphore = new Semaphore(0);

    public VerifyWaiter() {
        mainHandler = new Handler(Looper.getMainLooper());
        callback = new VerifyCallbackBridge(this);
        CasDeviceManager.getInstance().setVerifyCodeProvider(callback);
    }
}
