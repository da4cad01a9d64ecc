/*
 * Handles the cancel button of the verify-code dialog. It hides the soft keyboard opened for the
 * code field, then reports failure for the record to the VerifyListener; for a waiting prompt,
 * that releases the blocked thread.
 */
package com.evmevio.securityad.app.core.verify;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evmevio.securityad.entity.DeviceRecord;

final class CancelClickListener implements DialogInterface.OnClickListener {

    private final Activity     activity;
    private final EditText     codeInput;
    private final VerifyListener   callback;
    private final DeviceRecord entity;

    CancelClickListener(
            final Activity activity,
            final EditText codeInput,
            final VerifyListener callback, final DeviceRecord entity
    ) {
        this.activity = activity;
        this.codeInput = codeInput;
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 隐藏输入法
        boolean isOpen = true;
        // The window token comes from codeInput, so the keyboard closed is the one the dialog's
        // field opened; the hide is skipped when the input method manager reports no active input.
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isOpen若返回true，则表示输入法打开
        isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(codeInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // 验证失败回调
        callback.onFailed(entity);
    }
}
