/*
 * Gesture handling for the full-screen viewer, applied to whichever ImageViewTouch is current. A
 * double tap toggles zoom, a scroll pans the image and a confirmed single tap toggles the bars.
 * Every handler except onSingleTapUp returns true, which consumes the event.
 */
package com.evmevio.securityad.ui.control.images;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ViewerGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ImagesViewActivity activity;

	private ViewerGestureListener(ImagesViewActivity imagesviewactivity) {
		activity = imagesviewactivity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent motionevent) {
		ImageViewTouch imageviewtouch = activity.getCurrentImageView();
		if (imageviewtouch == null)
			return true;
		// Below base scale, a double tap zooms to 1 when getSuppScale exceeds 2, otherwise to 3 at
		// the tap. At base scale or above, it snaps to minScale past the min-max midpoint, else
		// zooms to maxScale at the tap. For example, with min 1 and max 4, a scale of 3 exceeds
		// 2.5 and zooms out to 1.
		if (imageviewtouch.currentScale < 1.0F) {
			if (imageviewtouch.getSuppScale() > 2.0F)
				imageviewtouch.zoomTo(1.0F);
			else
				imageviewtouch.zoomToPoint(3F, motionevent.getX(), motionevent.getY());
		} else if (imageviewtouch.getSuppScale() > (imageviewtouch.minScale + imageviewtouch.maxScale) / 2.0F)
			imageviewtouch.zoomTo(imageviewtouch.minScale);
		else
			imageviewtouch.zoomToPoint(imageviewtouch.maxScale, motionevent.getX(), motionevent.getY());
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
		// Panning is suppressed while pendingFlag is set, which the scale listener keeps set
		// during a pinch and for a short time after it.
		if (!activity.pendingFlag) {
			ImageViewTouch imageviewtouch = activity.getCurrentImageView();
			if (imageviewtouch != null) {
				// The gesture reports distance as previous minus current, so negating the values
				// moves the image with the finger.
				imageviewtouch.translateBy(-f, -f1);
				imageviewtouch.centerImage();
			}
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent motionevent) {
		activity.toggleBars();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionevent) {
		return super.onSingleTapUp(motionevent);
	}

	/**
	 * The byte argument is ignored; this constructor only delegates.
	 */
	ViewerGestureListener(ImagesViewActivity imagesviewactivity, byte byte0) {
		this(imagesviewactivity);
	}
}
