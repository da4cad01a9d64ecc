/*
 * Handles a tap on one grid cell by forwarding the album's group position, the cell position and
 * the cell's selection-overlay view to the group adapter's listener.
 */
package com.evmevio.securityad.ui.control.images;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evmevio.securityad.R;

final class ThumbnailItemClickListener implements AdapterView.OnItemClickListener {

	final ImageGroupAdapter adapter;
	private final int groupPosition;

	ThumbnailItemClickListener(ImageGroupAdapter imagegroupadapter, int i) {
		adapter = imagegroupadapter;
		groupPosition = i;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		ImageView imageview = (ImageView) view.findViewById(R.id.images_thumbnail_item_selected_bg_imageview);
		// The listener is read at click time, so a listener set after binding still gets taps;
		// while it is null, taps do nothing.
		if (adapter.listener != null)
			adapter.listener.onThumbnailSelected(groupPosition, i, imageview);
	}
}
