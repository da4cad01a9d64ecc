/*
 * Deferred call that applies a RotatableBitmap to an ImageViewTouch through setImageState, passing
 * the animate flag unchanged.
 */
package com.evmevio.securityad.ui.control.images;

final class ZoomRunnable implements Runnable {

	final ImageViewTouch view;
	private final RotatableBitmap bitmap;
	private final boolean animate;

	ZoomRunnable(ImageViewTouch imageviewtouch, RotatableBitmap rotatablebitmap, boolean flag) {
		view = imageviewtouch;
		bitmap = rotatablebitmap;
		animate = flag;
	}

	@Override
	public void run() {
		view.setImageState(bitmap, animate);
	}
}
