/*
 * Resets the account password through AccountManager.resetPassword on a background thread. It
 * dismisses the wait dialog first, then either closes EZVIZConfirmPWD with result code 2 on
 * success or shows a toast for the recorded error code on failure.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.ui.control.util.DialogUtils;

public final class SetPasswordTask extends AsyncTask {
    final AlertDialog dialog;
    final EZVIZConfirmPWD outer;
    private String account;
    private int errorCode;
    private String password;
    private String code;

    protected SetPasswordTask(EZVIZConfirmPWD activity, String account, String password, String code) {
        super();
        errorCode = 0;
        this.outer = activity;
        dialog = DialogUtils.createWaitDialog(activity);
        this.account = account;
        this.password = password;
        this.code = code;
    }

    protected final Object doInBackground(Object params[]) {
        // resetPassword returns only a boolean, so the reason for a failure comes from
        // ErrorReporter's last error code, read at once on this worker thread.
        boolean bool = AccountManager.getInstance().resetPassword(account, password, code);
        if (!bool)
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
        return Boolean.valueOf(bool);
    }

    protected final void onPostExecute(Object obj) {
        Boolean success = (Boolean) obj;
        dialog.dismiss();
        if (success.booleanValue()) {
            // Result code 2 matches what RegisterAccountTask sets, so the caller sees the same
            // value after a registration or a reset.
            outer.setResult(2);
            outer.finish();
        } else {
            DialogUtils.showToastResource(outer, errorCode);
        }
    }
}
