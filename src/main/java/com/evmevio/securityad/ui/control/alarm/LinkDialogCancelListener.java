/*
 * Closes the linkage dialog from its cancel option and leaves the alarm list as it is;
 * markUploaded was already called on the alarm when the dialog opened.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.app.Dialog;
import android.view.View;

/**
 * 联动对话框中提供的关闭事件实现
 */
final class LinkDialogCancelListener
        implements View.OnClickListener {

    private final Dialog dialog;
    final AlarmLinkClickListener parent;

    LinkDialogCancelListener(AlarmLinkClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        // 关闭事件
        dialog.dismiss();
    }
}
