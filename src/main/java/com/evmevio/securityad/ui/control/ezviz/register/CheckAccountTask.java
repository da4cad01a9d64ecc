/*
 * Checks on a background thread whether the account name is accepted. If it is, the task chains
 * straight into RegisterAccountTask with the activity's username, password, verifyAccount and
 * verifyCode; if not, it shows a toast for the recorded error code. The wait dialog is created in
 * the constructor and dismissed in onPostExecute on both paths.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.ui.control.util.DialogUtils;

public final class CheckAccountTask extends AsyncTask {
    final EZVIZConfirmPWD outer;
    final AlertDialog dialog;
    private int errorCode;
    private String account;

    protected CheckAccountTask(EZVIZConfirmPWD activity, String account) {
        super();
        errorCode = 0;
        this.outer = activity;
        dialog = DialogUtils.createWaitDialog(activity);
        this.account = account;
    }

    protected final Object doInBackground(Object params[]) {
        boolean bool = AccountManager.getInstance().isAccountValid(account);
        // The error code is read right after the failed call, on the same thread, before a later
        // call can replace it.
        if (!bool)
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
        return Boolean.valueOf(bool);
    }

    protected final void onPostExecute(Object obj) {
        Boolean success = (Boolean) obj;
        dialog.dismiss();
        if (success.booleanValue()) {
            // The two branches differ only in the flag, which is true when the last language was
            // Chinese and false otherwise. RegisterAccountTask uses that flag to choose which
            // argument slots get the code values.
            if (AppPreferences.getInstance().isLastLanguageChinese())
                (new RegisterAccountTask(outer, Boolean.valueOf(true), outer.username, outer.password, outer.verifyAccount, outer.verifyCode)).execute(new Void[] {
                        null, null, null});
            else
                (new RegisterAccountTask(outer, Boolean.valueOf(false), outer.username, outer.password, outer.verifyAccount, outer.verifyCode)).execute(new Void[] {
                        null, null, null});
        } else {
            // errorCode stays 0 unless the check failed, and a failed check is the only way into
            // this branch.
            DialogUtils.showToastResource(outer, errorCode);
        }
    }
}
