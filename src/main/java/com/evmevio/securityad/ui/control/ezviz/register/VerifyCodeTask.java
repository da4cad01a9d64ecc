/*
 * Requests a verification code for PhoneInputHelper on a background thread. On success it starts
 * the helper's countdown and opens EZVIZInputCode with the helper's phone as VerifyAccount and the
 * current Type extra. On failure it zeroes the countdown and shows a toast for the recorded error.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.ui.control.util.DialogUtils;

final class VerifyCodeTask extends AsyncTask {
    final PhoneInputHelper outer;
    private String account;
    private String password;
    private String code;
    /**
     * This field is package-visible. It is written on the worker thread and read afterwards in
     * onPostExecute on the main thread.
     */
    int errorCode = 0;
    final AlertDialog dialog;

    public VerifyCodeTask(PhoneInputHelper helper, String account, String password, String code) {
        super();
        this.outer = helper;
        dialog = DialogUtils.createWaitDialog(helper.context);
        this.account = account;
        this.password = password;
        this.code = code;
    }

    protected final Object doInBackground(Object params[]) {
        boolean bool = AccountManager.getInstance().requestVerifyCode(account, password, code);
        if (!bool)
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
        // The boolean is autoboxed to a Boolean, which onPostExecute casts back.
        return bool;
    }

    protected final void onPostExecute(Object obj) {
        Boolean success = (Boolean) obj;
        dialog.dismiss();
        if (success.booleanValue()) {
            outer.startCountdown();
            // Unlike RetrievePwdTask, this task passes no PhoneNumber extra to EZVIZInputCode.
            outer.activity.launchPage(outer.context, EZVIZInputCode.class,
                    "VerifyAccount", outer.phone, "Type",
                    outer.activity.getIntent().getStringExtra("Type"));
        } else {
            outer.countdown = 0;
            DialogUtils.showToastResource(outer.context, errorCode);
        }
    }
}
