/*
 * Delivers a thumbnail from ImageLoader by wrapping the bitmap in a BitmapDrawable and setting it
 * on the target view; a null view is skipped.
 */
package com.evmevio.securityad.ui.control.images;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

final class ThumbnailImageCallback implements BitmapLoadCallback {

	final ThumbnailAdapter adapter;

	ThumbnailImageCallback(ThumbnailAdapter thumbnailadapter) {
		adapter = thumbnailadapter;
	}

	@Override
	public void onLoaded(Bitmap bitmap, ImageView imageView) {
		if (imageView != null)
			imageView.setImageDrawable(new BitmapDrawable(bitmap));
	}
}
