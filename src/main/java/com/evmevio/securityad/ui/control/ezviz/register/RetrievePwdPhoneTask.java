/*
 * Starts password retrieval for PhoneInputController on a background thread. When the service
 * returns a response, the task starts the resend countdown and opens EZVIZInputCode with the
 * account, the phone number from the response and the current Type extra. On failure it stops the
 * countdown, shows a toast for the error and loads a fresh captcha.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.ui.control.util.DialogUtils;
import com.hikvision.shipin7sdk.bean.resp.RetrievePwdRespInfo;

public final class RetrievePwdPhoneTask extends AsyncTask {
    final PhoneInputController outer;
    private int errorCode;
    private String code;
    private String account;
    private String phone;
    final AlertDialog dialog;

    /**
     * PhoneInputController passes its timestamp, the entered account and the captcha answer, which
     * are stored here as code, account and phone.
     */
    public RetrievePwdPhoneTask(PhoneInputController controller, String code, String account, String phone) {
        super();
        errorCode = 0;
        this.outer = controller;
        dialog = DialogUtils.createWaitDialog(controller.context);
        this.code = code;
        this.account = account;
        this.phone = phone;
    }

    protected final Object doInBackground(Object params[]) {
        // The arguments go in the order language flag, account, code, phone. The language flag is
        // read from AppPreferences at call time.
        RetrievePwdRespInfo retrievepwdrespinfo = AccountManager.getInstance()
                .retrievePassword(
                        AppPreferences.getInstance()
                                .isLastLanguageChinese(), account,
                        code, phone);
        if (retrievepwdrespinfo == null)
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
        // The response object itself is returned as the result, so onPostExecute can read the
        // phone number from it.
        return retrievepwdrespinfo;
    }

    protected final void onPostExecute(Object obj) {
        RetrievePwdRespInfo retrievepwdrespinfo = (RetrievePwdRespInfo) obj;
        dialog.dismiss();
        if (retrievepwdrespinfo != null) {
            // The countdown starts before the next page opens.
            outer.startCountdown();
            outer.activity.launchPageWithExtras(
                    outer.context, EZVIZInputCode.class,
                    "VerifyAccount", outer.phoneOrEmail,
                    "PhoneNumber",
                    retrievepwdrespinfo.getPhoneNumber(),
                    "Type",
                    outer.activity.getIntent().getStringExtra(
                            "Type"));
        } else {
            // Zeroing the shared countdown makes a running runner leave its loop at the next
            // decrement. refreshCaptcha also clears the typed answer, so a retry needs the answer
            // to the new image.
            outer.countdown = 0;
            DialogUtils.showToastResource(outer.context, errorCode);
            outer.refreshCaptcha();
        }
    }

}
