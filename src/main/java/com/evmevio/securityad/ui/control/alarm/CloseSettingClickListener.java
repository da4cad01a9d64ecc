/*
 * Finishes AlarmSettingActivity when the back button wired in its onCreate is tapped, which closes
 * the settings screen.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.view.View;

/**
 * 报警设置界面的监听事件
 */
final class CloseSettingClickListener
        implements View.OnClickListener {

    private final AlarmSettingActivity activity;

    CloseSettingClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // 关闭当前界面
        activity.finish();
    }
}
