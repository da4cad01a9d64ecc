/*
 * Forwards a thumbnail selection to the fragment by passing group position, child position and
 * overlay view to PictureVideoFragment.onItemClick.
 */
package com.evmevio.securityad.ui.control.images;

import android.widget.ImageView;

final class ThumbnailSelectAdapter implements ThumbnailSelectListener {

	final PictureVideoFragment fragment;

	ThumbnailSelectAdapter(PictureVideoFragment pictureVideofragment) {
		fragment = pictureVideofragment;
	}

	@Override
	public void onThumbnailSelected(int groupPosition, int childPosition, ImageView imageView) {
		PictureVideoFragment.onItemClick(fragment, groupPosition, childPosition, imageView);
	}
}
