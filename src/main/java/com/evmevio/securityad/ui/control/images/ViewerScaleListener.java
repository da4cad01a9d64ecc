/*
 * Pinch-zoom handler for the current ImageViewTouch. onScaleBegin sets the activity's pendingFlag,
 * which blocks panning and pager handling. onScale tracks the target scale and focus point.
 * onScaleEnd clamps the scale to the view's min and max, recenters the image, and clears
 * pendingFlag 300 ms later through ResetScrollFlagRunnable.
 */
package com.evmevio.securityad.ui.control.images;

import android.view.ScaleGestureDetector;

final class ViewerScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final ImagesViewActivity activity;
	/**
	 * The last computed scale and focus, kept so that onScaleEnd clamps around the point where the
	 * pinch stopped.
	 */
	private float currentScale;
	private float focusX;
	private float focusY;

	private ViewerScaleListener(ImagesViewActivity imagesviewactivity) {
		activity = imagesviewactivity;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scalegesturedetector) {
		float focusX = scalegesturedetector.getFocusX();
		float focusY = scalegesturedetector.getFocusY();
		ImageViewTouch imageviewtouch = activity.getCurrentImageView();
		if (imageviewtouch != null) {
			// The detector's factor is relative to the previous event, so multiplying it by the
			// current scale gives the absolute target; a scale of 2.0 with a factor of 1.1 gives
			// 2.2.
			currentScale = imageviewtouch.getSuppScale() * scalegesturedetector.getScaleFactor();
			this.focusX = focusX;
			this.focusY = focusY;
			if (scalegesturedetector.isInProgress())
				imageviewtouch.scaleAround(currentScale, focusX, focusY);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scalegesturedetector) {
		activity.pendingFlag = true;
		return true;

	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scalegesturedetector) {
		ImageViewTouch imageviewtouch = activity.getCurrentImageView();
		if (imageviewtouch != null) {
			new StringBuilder("currentScale: ").append(currentScale).append(", maxZoom: ").append(imageviewtouch.maxScale)
					.toString();
			// With maxScale 4, a pinch that ends at 5 animates with 5/4 = 1.25 toward 1.0, and the
			// scale is then fixed at 4 through scaleAroundQuiet.
			if (currentScale > imageviewtouch.maxScale) {
				imageviewtouch.animateZoom(currentScale / imageviewtouch.maxScale, 1.0F, focusX, focusY);
				currentScale = imageviewtouch.maxScale;
				imageviewtouch.scaleAroundQuiet(currentScale, focusX, focusY);
			} else if (currentScale < imageviewtouch.minScale) {
				// Below minScale, the animation runs from the reached scale up to minScale, for
				// example from 0.5 up to 1, and the scale is then fixed at minScale.
				imageviewtouch.animateZoom(currentScale, imageviewtouch.minScale, focusX, focusY);
				currentScale = imageviewtouch.minScale;
				imageviewtouch.scaleAroundQuiet(currentScale, focusX, focusY);
			} else {
				imageviewtouch.scaleAround(currentScale, focusX, focusY);
			}
			imageviewtouch.centerImage();
			// pendingFlag stays set for 300 ms after the pinch, so fingers lifting at different
			// times are not read as a scroll or a pager swipe.
			imageviewtouch.postDelayed(new ResetScrollFlagRunnable(this), 300L);
		}
	}

	/**
	 * The byte argument is ignored; this constructor only delegates.
	 */
	ViewerScaleListener(ImagesViewActivity imagesviewactivity, byte byte0) {
		this(imagesviewactivity);
	}

}
