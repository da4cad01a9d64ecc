/*
 * Runs off the main thread to register with GCM under the application context, then asks
 * CloudMessageBusiness to refresh devices. A registration exception is only printed, so the device
 * refresh still runs.
 */
package com.evmevio.securityad.app.core;

import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.b.cloud.CloudMessageBusiness;
import com.google.android.gcm.GCMRegistrar;

// 子线程：注册GCM、刷新设备
public final class GcmRegisterThread extends Thread {
    final ConnectionChecker checker;

    public GcmRegisterThread(ConnectionChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void run() {
        try {
            GCMRegistrar.register(CustomApplication.getInstance().getApplicationContext(), "YOUR_GCM_SENDER_ID"); // 注册GCM
        } catch (Exception e) {
            e.printStackTrace();
        }
        CloudMessageBusiness.getInstance().refreshDevices(); // 刷新设备
    }
}
