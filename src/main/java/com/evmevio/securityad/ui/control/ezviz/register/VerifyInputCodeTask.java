/*
 * Checks the code typed on EZVIZInputCode through AccountManager.verifySmsCode on a background
 * thread. If the code is accepted, it opens EZVIZConfirmPWD for a result with the account, the
 * code and the type; if not, it shows a toast for the recorded error code.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.ui.control.util.DialogUtils;

public final class VerifyInputCodeTask extends AsyncTask {
    final EZVIZInputCode outer;
    private int errorCode;
    private String account;
    private String password;
    final AlertDialog dialog;

    /**
     * The two strings reach verifySmsCode in the order they are given here.
     */
    public VerifyInputCodeTask(EZVIZInputCode activity, String account, String password) {
        super();
        errorCode = 0;
        this.outer = activity;
        dialog = DialogUtils.createWaitDialog(activity);
        this.account = account;
        this.password = password;
    }

    protected final Object doInBackground(Object params[]) {
        boolean bool = AccountManager.getInstance().verifySmsCode(account, password);
        if (!bool)
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
        return Boolean.valueOf(bool);
    }

    protected final void onPostExecute(Object obj) {
        Boolean success = (Boolean) obj;
        dialog.dismiss();
        if (success.booleanValue()) {
            // Registration uses request code 11 and every other type uses 12, which lets the
            // activity tell on return which flow finished. The extras are the same in both cases.
            if (outer.type.equals("EZVIZ_REGISTER"))
                outer.launchPageForResult(outer, EZVIZConfirmPWD.class,
                        "VerifyAccount", outer.verifyAccount,
                        "VerifyCode", outer.verifyCode, "Type",
                        outer.type, 11);
            else
                outer.launchPageForResult(outer, EZVIZConfirmPWD.class,
                        "VerifyAccount", outer.verifyAccount,
                        "VerifyCode", outer.verifyCode, "Type",
                        outer.type, 12);
        } else {
            // Only a false result reaches this branch, and errorCode then holds what ErrorReporter
            // reported right after that call.
            DialogUtils.showToastResource(outer, errorCode);
        }
    }
}
