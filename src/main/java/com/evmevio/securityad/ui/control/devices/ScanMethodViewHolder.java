/*
 * Caches the icon and label views of one add-method row for reuse by ScanMethodAdapter.
 */
package com.evmevio.securityad.ui.control.devices;

import android.widget.ImageView;
import android.widget.TextView;

final class ScanMethodViewHolder {
    ImageView icon;
    TextView label;
    final ScanMethodAdapter adapter;
    ScanMethodViewHolder(ScanMethodAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
