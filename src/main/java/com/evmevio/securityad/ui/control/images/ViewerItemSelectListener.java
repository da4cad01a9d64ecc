/*
 * ItemSelectCallback that passes the selected path and position to the activity's openLocalPlay.
 */
package com.evmevio.securityad.ui.control.images;

final class ViewerItemSelectListener implements ItemSelectCallback {

	final ImagesViewActivity activity;

	ViewerItemSelectListener(ImagesViewActivity imagesviewactivity) {
		activity = imagesviewactivity;
	}

	@Override
	public void onSelect(String s, int i) {
		activity.openLocalPlay(s, i);
	}
}
