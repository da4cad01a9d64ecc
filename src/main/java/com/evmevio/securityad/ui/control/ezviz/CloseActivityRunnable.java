/*
 * Second half of the logout flow, run on the handler after LoginSuccessRunnable logs out. It
 * dismisses the dialog, sets result 2 on the owning activity, turns off auto-login, clears the
 * saved password and finishes the activity.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;

import com.evmevio.securityad.app.AppPreferences;

final class CloseActivityRunnable implements Runnable {

    final LoginSuccessRunnable owner;
    private final AlertDialog dialog;

    CloseActivityRunnable(LoginSuccessRunnable loginSuccessRunnable, AlertDialog alertdialog) {
        owner = loginSuccessRunnable;
        dialog = alertdialog;
    }

    public final void run() {
        dialog.dismiss();
        owner.owner.activity.setResult(2);
        AppPreferences.getInstance().setSp7AccountAutoLogin(false);
        // keep the user name, drop the stored password
        AppPreferences.getInstance().saveSp7Account(AppPreferences.getInstance().getSp7AccountUsername(), "");
        owner.owner.activity.finish();
    }
}
