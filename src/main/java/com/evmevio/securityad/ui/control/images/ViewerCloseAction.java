/*
 * ConfirmCallback that, on confirmation, calls the activity's deleteCurrent and does nothing else.
 */
package com.evmevio.securityad.ui.control.images;

final class ViewerCloseAction implements ConfirmCallback {

	final ImagesViewActivity activity;

	ViewerCloseAction(ImagesViewActivity imagesviewactivity) {
		activity = imagesviewactivity;
	}

	@Override
	public void onConfirm() {
		activity.deleteCurrent();
	}
}
