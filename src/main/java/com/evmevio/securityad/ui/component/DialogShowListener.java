/*
 * Dialog click handler that shows the activity's passwordEntryDialog again, whichever button was
 * pressed, so the user returns to entering a password.
 */
package com.evmevio.securityad.ui.component;

import android.content.DialogInterface;

/**
 * 密码错误的信息框“确定”按钮操作类
 */
final class DialogShowListener implements DialogInterface.OnClickListener
{
    final PermissionActivity activity;

    DialogShowListener(PermissionActivity activity1)
    {
        this.activity = activity1;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.passwordEntryDialog.show();
    }
}
