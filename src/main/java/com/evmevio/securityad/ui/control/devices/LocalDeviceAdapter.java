/*
 * Feeds the local device list view from a list of DeviceConfig objects. getView reuses rows
 * through LocalDeviceViewHolder and picks an icon from the channel count and the enabled state. It
 * also builds an info line from the connection mode, the address and the favourite count. Item ids
 * are simply row positions.
 */
package com.evmevio.securityad.ui.control.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.DeviceConfig;

import java.util.List;

public final class LocalDeviceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read on every call, so changes to the caller's list appear once the
     * list view is refreshed.
     */
    private List devices;
    public LocalDeviceAdapter(Context context, List list) {
        super();
        this.context = context;
        this.devices = list;
    }

    /**
     * Casts without checking, so every element must be a DeviceConfig.
     */
    private DeviceConfig getDevice(int index) {
        return (DeviceConfig) this.devices.get(index);
    }

    @Override
    public final int getCount() {
        return this.devices.size();
    }

    @Override
    public final Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public final long getItemId(int position) { return position; }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LocalDeviceViewHolder holder = null;
        // A fresh row inflates the layout and caches its three views in a holder stored as the
        // tag; a recycled row reuses that holder and skips the findViewById lookups.
        if (convertView == null) {
            holder = new LocalDeviceViewHolder(this);
            convertView = LayoutInflater.from(this.context).
                    inflate(R.layout.localdevice_listview_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.devicemanager_device_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.devicemanager_device_name);
            holder.infoText = (TextView) convertView.findViewById(R.id.devicemanager_device_info);
            convertView.setTag(holder);
        }
        else {
            holder = (LocalDeviceViewHolder) convertView.getTag();
        }
        DeviceConfig device = getDevice(position);
        holder.nameText.setText(device.getName());
        // More than one channel gives the multi-channel icon, and one or none gives the
        // single-channel icon, each in an enabled or disabled variant.
        if (device.copyChannels().size() > 1) {
            if (device.isEnabled()) {
                holder.icon.setImageResource(R.drawable.list_equipment);
            }else {
                holder.icon.setImageResource(R.drawable.list_equipment_dis);
            }
        }else if (device.isEnabled()) {
            holder.icon.setImageResource(R.drawable.list_equipment_channel);
        }else {
            holder.icon.setImageResource(R.drawable.list_equipment_channel_dis);
        }

        StringBuilder builder = new StringBuilder();
        // Unknown mode values are labelled HiDDNS, but the next switch appends no address for
        // them.
        switch (device.mode) {
        case 0:
            builder.append("HiDDNS");
            break;
        case 1:
            builder.append("IP/Domain");
            break;
        case 2:
            builder.append("IP Server");
            break;
        default:
            builder.append("HiDDNS");
        }
        builder.append(": ");
        switch (device.mode) {
        case 0:
        case 2:
            builder.append(device.ddnsAddress);
            builder.append(":");
            builder.append(device.ddnsPort);
            builder.append("(");
            builder.append(device.ddnsMarker);
            builder.append(")");
            break;
        case 1:
            builder.append(device.host);
            builder.append(":");
            builder.append(device.port);
            break;
        }
        builder.append(", ").append(this.context.getString(R.string.kChannelNum)).append(":").append(device.copyFavorites().size());
        holder.infoText.setText(builder.toString());
        return convertView;
    }
}
