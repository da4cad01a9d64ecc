/*
 * Retry step after a wrong or empty code. It builds a fresh verify dialog for the same activity,
 * callback and record and shows it, so the waiting callback stays pending until a later confirm or
 * cancel.
 */
package com.evmevio.securityad.app.core.verify;

import android.app.Activity;
import android.app.Dialog;

import com.evmevio.securityad.entity.DeviceRecord;

final class RetryDialogAction implements RetryAction {

    private final Activity     activity;
    private final VerifyListener   callback;
    private final DeviceRecord entity;

    RetryDialogAction(final VerifyClickListener verifyClickListener, final Activity activity, final VerifyListener callback, final DeviceRecord entity) {
        this.activity = activity;
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public final void run() {
        Dialog dialog = VerifyDialogFactory.createVerifyDialog(activity, callback, entity);
        dialog.show();
    }
}
