/*
 * Empties CloudMessageManager's alarms when the clear dialog is confirmed; the list on screen is
 * not touched here, so any refresh has to come through the manager's change listeners.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.content.DialogInterface;

import com.evmevio.securityad.push.manager.CloudMessageManager;

/**
 * 清空报警信息提示框的点击事件
 */
final class ClearConfirmListener
        implements DialogInterface.OnClickListener {

    private final ClearAlarmClickListener clearListener;

    ClearConfirmListener(ClearAlarmClickListener clearCountListener) {
        this.clearListener = clearCountListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        CloudMessageManager.getInstance().clear();
    }
}
