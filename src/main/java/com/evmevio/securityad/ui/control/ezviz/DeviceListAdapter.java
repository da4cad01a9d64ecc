/*
 * List adapter that shows each device record as a row with a name, a channel count and a status
 * icon. It reads directly from the list it was given, so callers that change that list must call
 * notifyDataSetChanged to redraw. Rows are recycled through a view holder kept in each view's tag,
 * so findViewById runs only when a new row is inflated.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.DeviceRecord;

import java.util.ArrayList;

public final class DeviceListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the list controller; positions index straight into this list.
     */
    private ArrayList devices;


    public DeviceListAdapter(Context context, ArrayList arraylist) {
        this.context = context;
        devices = arraylist;
    }


    public final DeviceRecord getDevice(int i) {
        return (DeviceRecord) devices.get(i);
    }

    public final int getCount() {
        return devices.size();
    }

    public final Object getItem(int i) {
        return getDevice(i);
    }

    /**
     * The id is simply the position, so ids shift when rows are removed.
     */
    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        DeviceListViewHolder deviceListViewHolder;
        // A new row is inflated and its holder attached; a recycled row reuses the holder stored
        // in its tag.
        if (view == null) {
            deviceListViewHolder = new DeviceListViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.ezviz_list_item, viewgroup, false);
            deviceListViewHolder.nameView = (TextView) view.findViewById(R.id.tv_ez_list_item_name);
            deviceListViewHolder.channelNoView = (TextView) view.findViewById(R.id.iv_ez_list_item_channelNo);
            deviceListViewHolder.iconView = (ImageView) view.findViewById(R.id.iv_ez_list_item_channel);
            view.setTag(deviceListViewHolder);
        } else {
            deviceListViewHolder = (DeviceListViewHolder) view.getTag();
        }

        DeviceRecord deviceRecord = getDevice(i);
        deviceListViewHolder.nameView.setText(deviceRecord.getName());
        // The label is the localized channel string, then ": ", then the count, so a count of 4
        // gives "<label>: 4".
        String s = (new StringBuilder(String.valueOf(context.getString(R.string.kChannelNum)))).append(": ").append(String.valueOf(deviceRecord.getItemCount())).toString();
        deviceListViewHolder.channelNoView.setText(s);
        // Exactly one item selects the channel icons and any other count selects the equipment
        // icons. Each has a _dis variant used when the device is offline.
        if (deviceRecord.getItemCount() != 1) {
            if (deviceRecord.isOnline()) {
                deviceListViewHolder.iconView.setBackgroundResource(R.drawable.list_network_equipment);
            } else {
                deviceListViewHolder.iconView.setBackgroundResource(R.drawable.list_network_equipment_dis);
            }
        } else if (deviceRecord.isOnline()) {
            deviceListViewHolder.iconView.setBackgroundResource(R.drawable.list_network_equipment_channel);
        } else {
            deviceListViewHolder.iconView.setBackgroundResource(R.drawable.list_network_equipment_channel_dis);
        }
        return view;
    }
}
