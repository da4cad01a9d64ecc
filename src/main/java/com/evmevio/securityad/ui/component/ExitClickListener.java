/*
 * Dialog click handler that finishes the owning PermissionActivity whichever button is pressed,
 * closing that screen instead of letting it continue.
 */
package com.evmevio.securityad.ui.component;

import android.content.DialogInterface;

/**
 * 密码框“退出”按钮操作类
 */
final class ExitClickListener implements DialogInterface.OnClickListener
{
    final PermissionActivity activity;

    ExitClickListener(PermissionActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
