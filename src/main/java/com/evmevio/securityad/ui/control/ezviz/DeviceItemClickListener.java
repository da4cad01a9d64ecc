/*
 * Opens the device info screen for a tapped row. The adapter record's device id, name and item
 * count are passed as intent extras.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evmevio.securityad.entity.DeviceRecord;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final EzvizDeviceListController controller;

    DeviceItemClickListener(EzvizDeviceListController ezvizdevicelistcontroller) {
        controller = ezvizdevicelistcontroller;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        DeviceRecord deviceRecord = controller.adapter.getDevice(i);
        long l1 = deviceRecord.getDeviceId();
        String s = deviceRecord.getName();
        int j = deviceRecord.getItemCount();
        Intent intent = new Intent(controller.context, EZVIZDeviceInfoActivity.class);
        // These key strings are the only link to the receiving screen, so any reader must use
        // exactly the same spelling, "channal" included.
        intent.putExtra("device_item_device_id", l1);
        intent.putExtra("device_item_name", s);
        intent.putExtra("device_item_channal_count", j);
        controller.context.startActivity(intent);
    }
}
