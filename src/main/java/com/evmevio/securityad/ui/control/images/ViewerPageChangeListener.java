/*
 * Keeps the activity's pager state current: pendingFlag2 is true only while the user drags, and
 * selecting a page updates currentIndex and the title.
 */
package com.evmevio.securityad.ui.control.images;

import android.support.v4.view.ViewPager;

final class ViewerPageChangeListener implements ViewPager.OnPageChangeListener {

	final ImagesViewActivity activity;

	ViewerPageChangeListener(ImagesViewActivity imagesviewactivity) {
		activity = imagesviewactivity;
	}

	@Override
	public void onPageScrollStateChanged(int i) {
		if (i == ViewPager.SCROLL_STATE_DRAGGING)
			activity.pendingFlag2 = true;
		else
			activity.pendingFlag2 = false;

	}

	@Override
	public void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public void onPageSelected(int i) {

		// The view is fetched before currentIndex changes, so the refit below applies to the page
		// being left and not to the newly selected one.
		ImageViewTouch img = activity.pagerAdapter.getTouchView(activity.currentIndex);
		activity.currentIndex = i;
		activity.updateTitle();

		if(img != null){
			img.setBitmapAndFit(img.imageState.bitmap) ;
		}


	}
}
