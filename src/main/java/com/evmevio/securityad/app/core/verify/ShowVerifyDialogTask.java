/*
 * Posted to the main thread by VerifyCallbackBridge, it opens the verify dialog on
 * ActivityTracker's current activity. It wires in a VerifyResultListener that reaches back through
 * this task to the waiter's semaphore, so either outcome of the dialog unblocks the thread waiting
 * in getVerifyCode.
 */
package com.evmevio.securityad.app.core.verify;

import android.app.Activity;
import android.app.Dialog;

import com.evmevio.securityad.app.ActivityTracker;
import com.evmevio.securityad.entity.DeviceRecord;

final class ShowVerifyDialogTask implements Runnable {
    final VerifyCallbackBridge owner;
    private final DeviceRecord entity;

    ShowVerifyDialogTask(final VerifyCallbackBridge callbackWrapper, final DeviceRecord deviceRecord) {
        owner = callbackWrapper;
        entity = deviceRecord;
    }

    @Override
    public final void run() {
        // 打开验证对话框
        ActivityTracker am = ActivityTracker.getInstance();
        Activity activity = am.currentActivity;
        VerifyListener callback = new VerifyResultListener(this);
        DeviceRecord record = entity;

        Dialog dialog = VerifyDialogFactory.createVerifyDialog(activity, callback, record);
        dialog.show();
    }
}
