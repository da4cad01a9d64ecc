/*
 * Adapts a raw list, whose elements are cast to MediaFileSummary, into rows of the wifi_list_item
 * layout. Each row shows the entry's path as its text, and the entry's id serves as the item id.
 */
package com.evmevio.securityad.ui.control.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.MediaFileSummary;

import java.util.List;

public final class WifiListAdapter extends BaseAdapter {
	private Context context; 
	/**
	 * Elements must be MediaFileSummary instances; any other type fails with a ClassCastException
	 * in getItem, getItemId or getView.
	 */
	private List wifiList; 
	  
	public WifiListAdapter(Context context, List wifiList) {  
	  this.context = context; 
	  this.wifiList = wifiList; 
	}
	
	@Override
	public final int getCount() {
		return wifiList.size();
	}

	@Override
	public final Object getItem(int position) {
		return (MediaFileSummary) wifiList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return ((MediaFileSummary) wifiList.get(position)).id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list passes one and inflates a new row only when it does
		// not.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wifi_list_item, null);
		}
		TextView content = (TextView) convertView.findViewById(R.id.wifi_list_item_wifi_name_textview);
		View divideerLine = convertView.findViewById(R.id.wifi_list_divider_line);
		
		content.setText(((MediaFileSummary) wifiList.get(position)).path);
		
		// Only the row at position 0 has its divider hidden.
		if (position == 0) {
			divideerLine.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
