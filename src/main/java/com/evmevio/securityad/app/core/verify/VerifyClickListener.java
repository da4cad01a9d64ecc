/*
 * Handles the confirm button of the verify-code dialog. It hides the keyboard, hashes the trimmed
 * input and compares it with the record's nickname. A match stores the plain code as the record's
 * password, saves the record in DeviceCacheManager and calls onVerified. A mismatch shows a
 * non-cancelable prompt whose confirm button reopens a fresh verify dialog through
 * RetryDialogAction, without calling the callback.
 */
package com.evmevio.securityad.app.core.verify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evmevio.securityad.R;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.entity.DeviceRecord;
import com.hikvision.shipin7sdk.utils.MD5Util;

final class VerifyClickListener implements DialogInterface.OnClickListener {
    private final Activity     activity;
    private final EditText     codeInput;
    private final DeviceRecord entity;
    private final VerifyListener   callback;

    VerifyClickListener(
            final Activity activity,
            final EditText codeInput,
            final DeviceRecord entity,
            final VerifyListener callback
    ) {
        this.activity = activity;
        this.codeInput = codeInput;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 隐藏输入法
        boolean isOpen = true;
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isOpen若返回true，则表示输入法打开
        isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(codeInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // 校验输入的验证码
        final String code = codeInput.getText().toString().trim();
        // MD5 is applied twice, to the MD5 string of the code, and that result must equal
        // getNickname() exactly for the check to pass.
        String golden = MD5Util.getMD5String(MD5Util.getMD5String(code));
        boolean equals = entity.getNickname().equals(golden);

        // 验证失败时弹框
        if (!equals) {


            RetryAction listener = new RetryDialogAction(VerifyClickListener.this, activity, callback, entity);
            // An empty input is still hashed and checked; it only changes the message, which asks
            // for a code instead of reporting a wrong one.
            boolean isEmpty = TextUtils.isEmpty(code);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle(R.string.kPrompt);
            if (isEmpty) {
                builder.setMessage(R.string.kVerifyCodeNotNull);
            } else {
                builder.setMessage(R.string.kVerifyCodeError);
            }

            final RetryClickListener retryClickListener = new RetryClickListener(listener);
            builder.setPositiveButton(R.string.kConfirm, retryClickListener);

            final Dialog dialog2 = builder.create();
            // The prompt cannot be dismissed by back or an outside touch, so its confirm button,
            // and with it the retry dialog, is the only way on.
            dialog2.setCancelable(false);
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.show();
            return;
        }

        // 验证成功时记录验证码并回调
        entity.setPassword(code);
        DeviceCacheManager.getInstance().update(entity);
        VerifyListener verifiedListener = callback;
        DeviceRecord verifiedRecord = entity;
        verifiedListener.onVerified();
    }
}
