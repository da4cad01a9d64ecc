/*
 * Requests a verification code for the registration flow of PhoneInputController on a background
 * thread. On success it starts the countdown and opens EZVIZInputCode with the entered account and
 * the current Type extra. On failure it zeroes the countdown, shows a toast for the error and
 * loads a fresh captcha.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.ui.control.util.DialogUtils;

final class VerifyPhoneCodeTask extends AsyncTask {
    final PhoneInputController outer;
    private int errorCode;
    private String code;
    private String account;
    private String password;
    final AlertDialog dialog;

    /**
     * PhoneInputController passes its timestamp, the entered account and the captcha answer, which
     * are stored as code, account and password.
     */
    public VerifyPhoneCodeTask(PhoneInputController controller, String code, String account, String password) {
        super();
        errorCode = 0;
        this.outer = controller;
        dialog = DialogUtils.createWaitDialog(controller.context);
        this.code = code;
        this.account = account;
        this.password = password;
    }

    protected final Object doInBackground(Object params[]) {
        // They reach requestVerifyCode in that same order: timestamp, account, captcha answer.
        boolean bool = AccountManager.getInstance().requestVerifyCode(
                code, account, password);
        if (!bool)
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
        return Boolean.valueOf(bool);
    }

    protected final void onPostExecute(Object obj) {
        Boolean success = (Boolean) obj;
        dialog.dismiss();
        if (success.booleanValue()) {
            outer.startCountdown();
            outer.activity.launchPage(outer.context, EZVIZInputCode.class,
                    "VerifyAccount", outer.phoneOrEmail, "Type",
                    outer.activity.getIntent().getStringExtra("Type"));
        } else {
            // Zeroing the shared countdown makes a running CaptchaCountdownRunner leave its loop
            // at the next decrement.
            outer.countdown = 0;
            DialogUtils.showToastResource(outer.context, errorCode);
            // Reloading the captcha also clears the answer field, which disables the send button
            // until a new answer is typed.
            outer.refreshCaptcha();
        }
    }
}
