/*
 * Caches the three views of one device row, so DeviceListAdapter can refill recycled rows without
 * searching the layout again.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.widget.ImageView;
import android.widget.TextView;

final class DeviceListViewHolder {

    final DeviceListAdapter adapter;
    TextView nameView;
    TextView channelNoView;
    ImageView iconView;


    DeviceListViewHolder(DeviceListAdapter deviceListAdapter) {
        this.adapter = deviceListAdapter;
    }
}
