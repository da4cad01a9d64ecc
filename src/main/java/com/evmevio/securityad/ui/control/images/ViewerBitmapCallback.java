/*
 * Delivers a full-size bitmap to a viewer page; the view must be an ImageViewTouch, which receives
 * it through setBitmapAndFit, and a null view is skipped.
 */
package com.evmevio.securityad.ui.control.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ViewerBitmapCallback implements BitmapLoadCallback {

	final ImageViewPagerAdapter adapter;

	ViewerBitmapCallback(ImageViewPagerAdapter imageviewpageradapter) {
		adapter = imageviewpageradapter;
	}

	@Override
	public void onLoaded(Bitmap bitmap, ImageView imageView) {
		if (imageView != null)
			((ImageViewTouch) imageView).setBitmapAndFit(bitmap);
	}
}
