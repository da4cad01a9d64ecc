/*
 * Handles a tap on an alarm row by calling markUploaded on that row's MediaRecord and redrawing
 * the list.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.view.View;
import android.widget.AdapterView;

import com.evmevio.securityad.entity.MediaRecord;

final class AlarmItemClickListener
        implements AdapterView.OnItemClickListener {

    private final AlarmFragment fragment;

    AlarmItemClickListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // 设置当前报警为已读并刷新列表
        MediaRecord alarm = fragment.adapter.getAlarm(position);
        // Skips both calls when isUploaded is already true, so rows already in that state cause no
        // redraw.
        if (!alarm.isUploaded()) {
            alarm.markUploaded();
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
