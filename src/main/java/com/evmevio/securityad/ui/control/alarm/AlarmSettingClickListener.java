/*
 * Opens AlarmSettingActivity from the alarm fragment when the push settings link is tapped;
 * AlarmFragment disables that link in onStart when not connected.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.content.Intent;
import android.view.View;

/**
 * 报警推送设置点击监听事件
 */
final class AlarmSettingClickListener
        implements View.OnClickListener {

    private final AlarmFragment fragment;

    AlarmSettingClickListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),
                AlarmSettingActivity.class);
        fragment.startActivity(intent);
    }
}
