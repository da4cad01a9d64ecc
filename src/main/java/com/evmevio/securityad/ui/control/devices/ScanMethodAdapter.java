/*
 * Backs the list of add methods shown from the local device list, where each entry is a
 * ListFragmentHolder whose label is displayed. Rows are recycled through ScanMethodViewHolder. The
 * icon depends on whether the label equals the kManuallyAdd string, the same test
 * ScanMethodItemClickListener uses to choose between manual add and scanning.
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

import java.util.List;

public final class ScanMethodAdapter extends BaseAdapter {
    private Context context;
    private List methods;
    public ScanMethodAdapter(Context context, List list) {
        super();
        this.context = context;
        this.methods = list;
    }

    /**
     * Public so the click listener can fetch the tapped entry by position; the cast assumes every
     * element is a ListFragmentHolder.
     */
    public final ListFragmentHolder getScanMethod(int index) {
        return (ListFragmentHolder) this.methods.get(index);
    }

    @Override
    public final int getCount() {
        return this.methods.size();
    }

    @Override
    public final Object getItem(int position) {
        return getScanMethod(position);
    }

    @Override
    public final long getItemId(int position) { return position; }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ScanMethodViewHolder holder = null;
        // Only a new row inflates the layout and looks up its views; a recycled row takes the
        // holder from its tag.
        if (convertView == null) {
            holder = new ScanMethodViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.scan_method_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_scan_selector);
            holder.label = (TextView) convertView.findViewById(R.id.tv_scan_selector);
            convertView.setTag(holder);
        }else {
            holder = (ScanMethodViewHolder) convertView.getTag();
        }

        ListFragmentHolder method = getScanMethod(position);
        holder.label.setText(method.label);
        // Because the match is on the displayed text, any label that differs from the kManuallyAdd
        // resource gets the scan icon.
        if (method.label.equals(this.context.getResources().getString(R.string.kManuallyAdd))) {
            holder.icon.setImageResource(R.drawable.add_manual_icon);
        }else {
            holder.icon.setImageResource(R.drawable.add_scan_icon);
        }
        return convertView;
    }
}
