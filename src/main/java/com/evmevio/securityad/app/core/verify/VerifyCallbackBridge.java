/*
 * Answers verify-code requests by showing a dialog on the main thread and blocking the caller
 * until the dialog resolves.
 */
package com.evmevio.securityad.app.core.verify;

import com.evmevio.securityad.api.DeviceNameProvider;
import com.evmevio.securityad.entity.DeviceRecord;

final class VerifyCallbackBridge implements DeviceNameProvider {
    final VerifyWaiter owner;

    VerifyCallbackBridge(VerifyWaiter verifyWaiter) {
        owner = verifyWaiter;
    }

    @Override
    public final synchronized String getVerifyCode(final DeviceRecord entity) {
        // 在主线程上展示安全码输入框
        owner.mainHandler.post(new ShowVerifyDialogTask(this, entity));

        // 当前线程阻塞等待用户输入完成
        try {
            // Waits for a release from the dialog's result listener, so this must not run on the
            // main thread. If interrupted, it returns without waiting.
            owner.semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String string = "CustomLog  AppUIControl B 2: " + entity.getPassword();

        // Verification stores the entered code as the password; cancelling leaves the previous
        // value.
        return entity.getPassword();
    }
}
