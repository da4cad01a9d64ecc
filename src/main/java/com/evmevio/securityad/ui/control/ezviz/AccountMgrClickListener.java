/*
 * Shows a wait dialog from DialogUtils when any button of its dialog is pressed, then hands that
 * dialog to a LoginSuccessRunnable on a new thread.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evmevio.securityad.ui.control.util.DialogUtils;

final class AccountMgrClickListener implements DialogInterface.OnClickListener {

    final EZVIZAccountMgrActivity activity;

    AccountMgrClickListener(EZVIZAccountMgrActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // The dialog is built here on the calling thread before the worker starts, so the runnable
        // receives it already created.
        AlertDialog alertdialog = DialogUtils.createWaitDialog(activity);
        (new Thread(new LoginSuccessRunnable(this, alertdialog))).start();
    }
}
