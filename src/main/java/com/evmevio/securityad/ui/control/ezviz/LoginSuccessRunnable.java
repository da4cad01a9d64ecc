/*
 * Logs the account out through the account manager, then posts CloseActivityRunnable to the owner
 * activity's handler. Dismissing the dialog and closing the activity therefore happen on that
 * handler's thread.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;

import com.evmevio.securityad.b.account.AccountManager;

final class LoginSuccessRunnable implements Runnable {

    final AccountMgrClickListener owner;
    private final AlertDialog dialog;

    LoginSuccessRunnable(AccountMgrClickListener accountMgrClickListener, AlertDialog alertdialog) {
        owner = accountMgrClickListener;
        dialog = alertdialog;
    }

    public final void run() {
        AccountManager.getInstance().logout(true);
        owner.activity.handler.post(new CloseActivityRunnable(this, dialog));
    }
}
