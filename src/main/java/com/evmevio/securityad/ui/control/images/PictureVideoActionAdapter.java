package com.evmevio.securityad.ui.control.images;

/**
 * Confirmation callback that runs the fragment's delete once the user confirms.
 */
final class PictureVideoActionAdapter implements ConfirmCallback {

	final PictureVideoFragment execute;

	PictureVideoActionAdapter(PictureVideoFragment pictureVideofragment) {
		execute = pictureVideofragment;
	}

	@Override
	public void onConfirm() {
		PictureVideoFragment.onDeleteConfirmed(execute);
	}
}
