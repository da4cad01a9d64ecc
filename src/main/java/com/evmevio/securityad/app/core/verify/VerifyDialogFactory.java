/*
 * Builds the verify-code dialog for a record. The title comes from the record and the body is the
 * inflated code-entry layout. Confirm goes to VerifyClickListener and cancel to
 * CancelClickListener, both sharing the same EditText and VerifyListener.
 */
package com.evmevio.securityad.app.core.verify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.DeviceRecord;

public final class VerifyDialogFactory {

    public static Dialog createVerifyDialog(final Activity activity, final VerifyListener callback, final DeviceRecord entity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(entity.getTitle());
        final View layoutView = LayoutInflater.from(activity).inflate(R.layout.ezviz_device_verifycode_dialog, null);
        final EditText codeInput = ((EditText) layoutView.findViewById(R.id.sp7_device_verifycode_et));
        builder.setView(layoutView);

        // 安全验证码确认按钮
        final VerifyClickListener verifyClickListener = new VerifyClickListener(
                activity, codeInput, entity, callback
        );
        builder.setPositiveButton(R.string.kConfirm, verifyClickListener);

        // 安全验证码取消按钮
        final CancelClickListener cancelClickListener = new CancelClickListener(activity, codeInput, callback, entity);
        builder.setNegativeButton(R.string.kCancel, cancelClickListener);

        // 显示验证输入框
        final Dialog dialog = builder.create();
        // Back and outside touches cannot close the dialog, so it ends only through one of its two
        // buttons. The dialog is returned unshown, and callers call show().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
