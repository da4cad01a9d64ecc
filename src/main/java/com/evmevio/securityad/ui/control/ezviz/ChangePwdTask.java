/*
 * Background job that asks the account manager to change the activity's old password to the new
 * one. It records the error code on failure and passes the outcome to ChangePwdResultRunnable on
 * the activity's handler.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.Dialog;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.AccountManager;

final class ChangePwdTask implements Runnable {
    final EZVIZChangePWDActivity activity;
    int resultCode;
    private final Dialog dialog;

    ChangePwdTask(EZVIZChangePWDActivity eZVIZChangePWDActivity, Dialog dialog) {
        activity = eZVIZChangePWDActivity;
        this.dialog = dialog;
        resultCode = 0;
    }

    public final void run() {
        boolean flag = AccountManager.getInstance().changePassword(activity.oldPassword, activity.newPassword);
        if (!flag) {
            // resultCode stays 0 on success and is read later by the result runnable.
            resultCode = ErrorReporter.getInstance().getErrorCode();
        }
        activity.handler.post(new ChangePwdResultRunnable(this, dialog, flag));
        return;
    }
}
