/*
 * Caches the icon and the two text views of one device row so LocalDeviceAdapter can refill a
 * recycled row without looking them up again.
 */
package com.evmevio.securityad.ui.control.devices;

import android.widget.ImageView;
import android.widget.TextView;

final class LocalDeviceViewHolder {
    final LocalDeviceAdapter adapter;
    ImageView icon;
    TextView nameText;
    TextView infoText;
    LocalDeviceViewHolder(LocalDeviceAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
