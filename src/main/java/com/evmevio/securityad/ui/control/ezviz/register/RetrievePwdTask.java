/*
 * Does for PhoneInputHelper what RetrievePwdPhoneTask does for the controller: it requests
 * password retrieval on a background thread. On a response it starts the helper's countdown and
 * opens EZVIZInputCode with the helper's phone, the response's phone number and the current Type
 * extra. On failure it zeroes the countdown and shows a toast for the recorded error, with no
 * captcha refresh.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.ui.control.util.DialogUtils;
import com.hikvision.shipin7sdk.bean.resp.RetrievePwdRespInfo;

public final class RetrievePwdTask extends AsyncTask {
    final PhoneInputHelper outer;
    final AlertDialog dialog;
    private String account;
    private String code;
    private String type;
    private int errorCode = 0;

    /**
     * The constructor takes code before account, while retrievePassword below takes account before
     * code.
     */
    public RetrievePwdTask(PhoneInputHelper helper, String code, String account, String type) {
        super();
        this.outer = helper;
        dialog = DialogUtils.createWaitDialog(helper.context);
        this.account = account;
        this.code = code;
        this.type = type;
    }

    protected final Object doInBackground(Object params[]) {
        // The language flag comes from AppPreferences at call time, and the type string goes last.
        RetrievePwdRespInfo retrievePwdRespInfo = AccountManager.getInstance().retrievePassword(
                AppPreferences.getInstance().isLastLanguageChinese(), account, code, type);
        // The error code is read on the worker thread right after a null response, before another
        // call could change it.
        if (retrievePwdRespInfo == null)
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
        return retrievePwdRespInfo;
    }

    protected final void onPostExecute(Object obj) {
        RetrievePwdRespInfo retrievepwdrespinfo = (RetrievePwdRespInfo) obj;
        dialog.dismiss();
        if (retrievepwdrespinfo != null) {
            outer.startCountdown();
            outer.activity.launchPageWithExtras(outer.context, EZVIZInputCode.class,
                    "VerifyAccount", outer.phone, "PhoneNumber",
                    retrievepwdrespinfo.getPhoneNumber(), "Type",
                    outer.activity.getIntent().getStringExtra("Type"));
        } else {
            // Setting 0 while a CountdownRunner sleeps makes its next decrement drop the value to
            // -1, which ends the loop.
            outer.countdown = 0;
            DialogUtils.showToastResource(outer.context, errorCode);
        }
    }

}
