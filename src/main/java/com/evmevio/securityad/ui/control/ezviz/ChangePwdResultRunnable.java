/*
 * Posted by ChangePwdTask to apply the outcome of a password change on the handler's thread. It
 * dismisses the wait dialog first, then either confirms the change and closes the screen or
 * reports the failure.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.Dialog;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.util.DialogUtils;

final class ChangePwdResultRunnable implements Runnable {

    final ChangePwdTask task;
    private final Dialog dialog;
    private final boolean success;


    ChangePwdResultRunnable(ChangePwdTask changePwdTask, Dialog dialog, boolean flag) {
        task = changePwdTask;
        this.dialog = dialog;
        success = flag;
    }

    public final void run() {
        dialog.dismiss();
        // On success, the stored account for the current user's index code is saved with the
        // confirmed password, so the saved credentials follow the new one. Calling finish only
        // requests the close, so the activity's fields can still be read afterwards.
        if (success) {
            ToastHelper.makeCenteredToastText(task.activity, task.activity.getString(R.string.kModifyPasswordOk), 1).show();
            task.activity.finish();
            AppPreferences appPreferences = AppPreferences.getInstance();
            String s = AccountManager.getInstance().getAccountInfo().userInfo.getIndexCode();
            String s1 = task.activity.confirmPassword;
            appPreferences.saveSp7Account(s, s1);
            return;
        } else {
            // On failure, the result code captured by the background task is shown as a toast.
            DialogUtils.showToastResource(task.activity, task.resultCode);
            return;
        }
    }
}
