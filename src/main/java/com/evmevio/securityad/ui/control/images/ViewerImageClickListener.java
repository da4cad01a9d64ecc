/*
 * Page click handler that reports the bound item's filePath and position to the pager adapter's
 * notifier, read at click time; when there is no notifier, the click is ignored.
 */
package com.evmevio.securityad.ui.control.images;

import android.view.View;

import com.evmevio.securityad.entity.MediaFile;

final class ViewerImageClickListener implements View.OnClickListener {

	final ImageViewPagerAdapter adapter;
	private final MediaFile item;
	private final int position;

	ViewerImageClickListener(ImageViewPagerAdapter imageviewpageradapter, MediaFile mediafile, int i) {
		adapter = imageviewpageradapter;
		item = mediafile;
		position = i;
	}

	@Override
	public void onClick(View view) {
		if (adapter.notifier != null)
			adapter.notifier.onSelect(item.filePath, position);
	}
}
