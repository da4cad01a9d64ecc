/*
 * Long-press handler that only reacts to rows the adapter tagged FAVORITE: it reads the row's data
 * tag as a TimestampedChannel and asks the activity to confirm deleting it. Every other row,
 * including FAVORITE_ITEM channel rows, is left unhandled.
 */
package com.evmevio.securityad.ui.control.channel;

import android.view.View;
import android.widget.AdapterView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.util.constants.DeviceListItemType;
import com.evmevio.securityad.ui.control.channel.model.TimestampedChannel;

final class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
	final ChannelListActivity activity;
	
	FavoriteLongClickListener(ChannelListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent,
			View view, int position, long id) {
		boolean handled = false;
		
		DeviceListItemType type = (DeviceListItemType) view
				.getTag(R.id.channel_type_key);
		// Rows without a type tag return false, so the long press is not consumed.
		if (type == null) {
			return handled;
		}
		
		if (type.equals(DeviceListItemType.FAVORITE)) {
			handled = true;
			TimestampedChannel item = (TimestampedChannel) view
					.getTag(R.id.channel_item_data_key);
			ChannelListActivity.confirmDeleteFavorite(this.activity, item);
		}
		
		return handled;
	}
}
