/*
 * Holds the views of one settings row, so AlarmSettingAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.widget.ImageView;
import android.widget.TextView;

final class AlarmSettingViewHolder {
    final AlarmSettingAdapter adapter;
    TextView nameView;
    ImageView typeView;
    ImageView switchView;

    AlarmSettingViewHolder(AlarmSettingAdapter adapter) {
        this.adapter = adapter;
    }
}
