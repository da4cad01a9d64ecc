/*
 * Caches the four views of one alarm row; AlarmListAdapter.getView stores it as the row's tag, so
 * recycled rows can be rebound without lookups.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// AlarmListAdapter中getView所需要的ViewHolder
final class AlarmViewHolder {
    TextView descriptionView; // 报警信息描述
    final AlarmListAdapter adapter;
    TextView timeView; // 报警时间
    ImageView linkView; // 报警联动图标，点击时弹出对话框
    View dividerView; // 分割线

    AlarmViewHolder(AlarmListAdapter adapter) {
        this.adapter = adapter;
    }
}
