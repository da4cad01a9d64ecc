/*
 * Dialog key listener that consumes the Back key so the dialog it is attached to cannot be
 * dismissed with it.
 */
package com.evmevio.securityad.ui.component;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 密码框“返回”事件监听器，拦截返回键
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    final PermissionActivity activity;

    BackKeyListener(PermissionActivity permissionactivity) {
        this.activity = permissionactivity;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        // Returning true marks Back as handled; any other key returns false and is handled
        // normally.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
