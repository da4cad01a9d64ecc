/*
 * Asks for confirmation before deleting a device after a long press on its row. The confirm button
 * passes the row's device id to the fragment's deleteCallback through ClickCallbackListener, and
 * the cancel button uses NoOpClickListener.
 */
package com.evmevio.securityad.ui.control.devices;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.ui.control.util.ClickCallbackListener;
import com.evmevio.securityad.ui.control.util.IdCallback;
import com.evmevio.securityad.ui.control.util.NoOpClickListener;

final class DeviceItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LocalDeviceListFragment fragment;

    DeviceItemLongClickListener(LocalDeviceListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // The scan-method list is closed first, even when the row turns out to be null.
        this.fragment.hideScanList();
        DeviceConfig device = (DeviceConfig) this.fragment.devices.get(position);
        if (device != null) {
            IdCallback callback = this.fragment.deleteCallback;
            Context ctx = this.fragment.getActivity();
            String deviceName = device.getName();
            long deviceId = device.getId();
            StringBuilder alertMsg = new StringBuilder();
            // The message is the kConformDelete text with a question mark appended.
            alertMsg.append(ctx.getResources().getString(R.string.kConformDelete));
            alertMsg.append("?");
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle(R.string.kPrompt);
            builder.setMessage(alertMsg.toString());
            builder.setPositiveButton(R.string.kConfirm,
                    new ClickCallbackListener(callback, deviceId));
            builder.setNegativeButton(R.string.kCancel, new NoOpClickListener());
            builder.create().show();
        }
        // Returning true marks the long press as consumed, whether or not a dialog was shown.
        return true;
    }
}
