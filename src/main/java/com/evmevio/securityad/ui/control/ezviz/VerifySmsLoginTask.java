/*
 * Login task for the SMS verification screen, which builds a wait dialog for that activity when
 * constructed. Once the base login completes, it dismisses the dialog, sets result 0 on success or
 * the stored error code on failure, and then finishes the activity.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;
import android.content.Context;

import com.evmevio.securityad.ui.control.util.DialogUtils;

public final class VerifySmsLoginTask extends LoginAsyncTask {

    final EZVIZVerifySMSActivity activity;
    final AlertDialog dialog;
    private Context context3;

    public VerifySmsLoginTask(EZVIZVerifySMSActivity vivz, Context context, String phone, String serverCode,
                              String appId, String userPwd, boolean savePwd) {
        super(context, phone, serverCode, appId, userPwd, savePwd);
        activity = vivz;
        dialog = DialogUtils.createWaitDialog(vivz);
        context3 = context;
    }

    @Override
    protected final void onLoginResult(Boolean result) {
        dialog.dismiss();
        if (!result.booleanValue()) {
            activity.setResult(resultCode);
        } else {
            activity.setResult(0);
        }
        activity.finish();
    }
}
