/*
 * Submits the registration through AccountManager.register on a background thread. On success it
 * closes EZVIZConfirmPWD with result code 2; on failure it shows a toast for the error code
 * recorded right after the call. CheckAccountTask creates it and passes the language flag as
 * register, along with username, password, verifyAccount and verifyCode.
 */
package com.evmevio.securityad.ui.control.ezviz.register;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.ui.control.util.DialogUtils;
import com.hikvision.shipin7sdk.bean.resp.RegisterRespInfo;

public final class RegisterAccountTask extends AsyncTask {
    final EZVIZConfirmPWD outer;
    final AlertDialog dialog;
    private int errorCode;
    private String account;
    private String password;
    private String code;
    private Boolean isRegister;
    private String phone;

    /**
     * Arguments are stored by position, so CheckAccountTask's fourth and fifth values become code
     * and phone.
     */
    protected RegisterAccountTask(EZVIZConfirmPWD activity, Boolean register, String account, String password, String verifyCode, String phone) {
        super();
        errorCode = 0;
        this.outer = activity;
        dialog = DialogUtils.createWaitDialog(activity);
        isRegister = register;
        this.account = account;
        this.password = password;
        this.code = verifyCode;
        this.phone = phone;
    }

    protected final Object doInBackground(Object params[]) {
        RegisterRespInfo registerRespInfo;
        // With the flag true, code and phone go in the fourth and fifth slots and the last two
        // slots are empty. With the flag false, the fourth and fifth slots are empty and code and
        // phone move to the last two.
        if (isRegister.booleanValue())
            registerRespInfo = AccountManager.getInstance().register(
                    isRegister.booleanValue(), account, password, code, phone, "", "");
        else
            registerRespInfo = AccountManager.getInstance().register(
                    isRegister.booleanValue(), account, password, "", "", code, phone);
        // A null response signals failure, and the error code must be fetched here, on the same
        // thread, before onPostExecute runs.
        if (registerRespInfo == null)
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
        return Boolean.valueOf(registerRespInfo != null);
    }

    protected final void onPostExecute(Object obj) {
        Boolean success = (Boolean) obj;
        dialog.dismiss();
        if (success.booleanValue()) {
            // The caller receives result code 2 from this page on success.
            outer.setResult(2);
            outer.finish();
        } else {
            DialogUtils.showToastResource(outer, errorCode);
        }
    }

}
