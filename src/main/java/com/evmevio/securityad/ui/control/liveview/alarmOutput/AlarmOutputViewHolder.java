/*
 * Caches the label, switch icon and divider of one inflated row, so getView can reuse them from
 * the view's tag without lookups.
 */
package com.evmevio.securityad.ui.control.liveview.alarmOutput;

import android.widget.ImageView;
import android.widget.TextView;

import com.evmevio.securityad.ui.component.AlwaysMarqueeTextView;

final class AlarmOutputViewHolder {
    TextView divider;
    AlwaysMarqueeTextView label;
    ImageView icon;
    final AlarmOutputAdapter adapter;

    AlarmOutputViewHolder(AlarmOutputAdapter alarmOutputAdapter) {
        adapter = alarmOutputAdapter;
    }
}
