/*
 * Supplies one row per DeviceConfig for the push settings screen. Each row shows the device name,
 * an icon chosen by channel count and isOnline, and a switch image that follows alarmPush. Each
 * bind attaches a new DeviceSwitchClickListener for the row's device and switch image, and that
 * listener starts the task that changes the setting.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.DeviceConfig;

import java.util.ArrayList;

public final class AlarmSettingAdapter extends BaseAdapter {

    /**
     * Package-visible so DeviceSwitchTask can build its wait dialog and toast from it.
     */
    Context context;
    private ArrayList devices;// 所有系统设备信息

    public AlarmSettingAdapter(Context context, ArrayList devices) {
        this.context = context;
        this.devices = devices;
    }

    private DeviceConfig getDevice(int position) {
        return (DeviceConfig) devices.get(position);
    }

    public final int getCount() {
        return devices.size();
    }

    public final Object getItem(int position) {
        return getDevice(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        AlarmSettingViewHolder viewHolder;
        // A recycled row reuses its tagged holder instead of looking up its views again.
        if (convertView == null) {
            viewHolder = new AlarmSettingViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_setting_list_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.alarm_setting_device_name_textview);
            viewHolder.typeView = (ImageView) convertView.findViewById(R.id.alarm_setting_device_imageview);
            viewHolder.switchView = (ImageView) convertView.findViewById(R.id.alarm_setting_imageview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlarmSettingViewHolder) convertView.getTag();
        }

        DeviceConfig tmp = getDevice(position);
        viewHolder.nameView.setText(tmp.getName());
        // Devices with more than one channel get the equipment icons and all others the channel
        // icons, each with a separate image when isOnline is false; for example, a 4-channel
        // device that is not online shows list_equipment_dis.
        if (tmp.getChannelCount() > 1) {
            if (tmp.isOnline()) {
                viewHolder.typeView.setImageResource(R.drawable.list_equipment);
            } else {
                viewHolder.typeView.setImageResource(R.drawable.list_equipment_dis);
            }
        } else {
            if (tmp.isOnline()) {
                viewHolder.typeView.setImageResource(R.drawable.list_equipment_channel);
            } else {
                viewHolder.typeView.setImageResource(R.drawable.list_equipment_channel_dis);
            }
        }

        // alarmPush 0 shows the switch off, any other value on.
        if (tmp.alarmPush == 0) {
            viewHolder.switchView.setImageResource(R.drawable.switch_off_btn);
        } else {
            viewHolder.switchView.setImageResource(R.drawable.switch_on_btn);
        }

        // Replaced on every bind, so a click always acts on the device shown in the recycled row
        // now.
        viewHolder.switchView.setOnClickListener(
                new DeviceSwitchClickListener(this, tmp, viewHolder.switchView));
        return convertView;
    }
}
