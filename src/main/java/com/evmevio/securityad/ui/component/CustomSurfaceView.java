/*
 * Pans and zooms a view over a surface by keeping two rectangles: viewRect, the view's own layout
 * bounds, and imageRect, the scaled area the content should fill, and passes both to the
 * SwapListener after each change. Touch input does nothing until setOnZoomListener supplies a
 * non-null listener, and passing null resets the zoom. A single finger drags imageRect, two
 * fingers pinch the zoom between 1 and 8, and two quick taps toggle between zoom 1 and 8 around
 * the tapped point. Every move or zoom goes through clampRect so that imageRect keeps covering
 * viewRect.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.evmevio.securityad.ui.component.geometry.RectBounds;

public class CustomSurfaceView extends SurfaceView {

	/**
	 * Last position of the active pointer, used as the origin for the next drag delta.
	 */
	private float lastTouchY = 0.0f;
	private float lastTouchX = 0.0f;

	/**
	 * Anchor of the zoom as a fraction of imageRect's width and height. For example, with a width
	 * of 100, a left of 0 and a touch at x=25, scaleX is 0.25.
	 */
	private float scaleX = 1.0f, scaleY = 1.0f;
	private float lastSpacing = 0.0f;
	/**
	 * Current zoom factor relative to viewRect; applyZoom only updates it when a listener is set.
	 */
	private float zoomLevel = 1;

	private ZoomMode touchMode = ZoomMode.NONE;

	/**
	 * Pointer id that drives dragging; -1 means none yet.
	 */
	private int activePointerId = -1;
	private final RectBounds viewRect = new RectBounds(),
			imageRect = new RectBounds();
	private SwapListener zoomListener = null;

	private GestureDetector gestureDetector;
	private float touchDownX, touchDownY;
	boolean tapReady = true;

	public CustomSurfaceView(Context context) {
		super(context);
	}

	public CustomSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	/**
	 * Euclidean distance between the first two pointers, or 0 when fewer than two are down.
	 */
	private static float getPointerSpacing(final MotionEvent e) {
		if (e.getPointerCount() < 2)
			return 0.0f;

		final float x = e.getX(0) - e.getX(1), y = e.getY(0) - e.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * The new size is viewRect's size times scale, so scale is absolute rather than relative to
	 * the current image. Left and top shift by the anchor fraction of the growth. Example: width
	 * 100→800 with scaleX 0.25 gives newLeft = 0 - 0.25*700 = -175, and x=25 stays at the same
	 * image fraction.
	 */
	private void applyZoom(final float scale) {
		final float imageNewWidth = viewRect.width() * scale, imageNewHeight = viewRect
				.height() * scale;
		final float newLeft = imageRect.left
				- scaleX * (imageNewWidth - imageRect.width());
		final float newTop = imageRect.top
				- scaleY * (imageNewHeight - imageRect.height());

		imageRect.set(newLeft, newTop, newLeft + imageNewWidth, newTop
				+ imageNewHeight);

		clampRect(viewRect, imageRect);

		if (zoomListener != null) {
			zoomLevel = scale;
			zoomListener.onSwap(viewRect, imageRect);
		}
	}

	// Keeps the image rectangle covering the widget rectangle without gaps
	private static void clampRect(final RectBounds widget,
			final RectBounds src) {
		// Left and top may not sit inside the widget edge. If that leaves the right or bottom edge
		// short of the widget, the image is pulled back, and that second check wins when the image
		// is smaller than the widget. Example: widget 0..100 and src 30..230 give 0..200.
		float widgetLeft = widget.left;
		float widgetTop = widget.top;
		float widgetRight = widget.right;
		float widgetBottom = widget.bottom;
		float srcLeft = src.left;
		float srcTop = src.top;
		float srcRight = src.right;
		float srcBottom = src.bottom;
		float width = src.width();
		float height = src.height();

		float newLeft = srcLeft > widgetLeft ? widgetLeft : srcLeft;
		float newRight = newLeft + width;

		float newTop = srcTop > widgetTop ? widgetTop : srcTop;
		float newBottom = newTop + height;

		if (newRight < widgetRight) {
			newLeft = widgetRight - width;
			newRight = widgetRight;
		}
		if (newBottom < widgetBottom) {
			newTop = widgetBottom - height;
			newBottom = widgetBottom;
		}

		// Logs each clamp result.
		Log.i("move", "scale 1 move:  newL: " + newLeft + " newT: " + newTop
				+ " newR: " + newRight + " newB: " + newBottom);

		src.set(newLeft, newTop, newRight, newBottom);
	}

	private void updateScaleFromMidpoint(MotionEvent event) {
		// The sum of the two pointer coordinates is halved below to get the pinch midpoint, which
		// becomes the zoom anchor.
		final float cx = event.getX(0) + event.getX(1), cy = event.getY(0)
				+ event.getY(1);
		scaleX = Math.abs(cx / 2 - imageRect.left) / imageRect.width();
		scaleY = Math.abs(cy / 2 - imageRect.top) / imageRect.height();
	}

	private void updateScaleFromTouch(final MotionEvent event) {
		final float x = event.getX(0), y = event.getY(0);
		scaleX = Math.abs(x - imageRect.left) / imageRect.width();
		scaleY = Math.abs(y - imageRect.top) / imageRect.height();
	}

	@Override
	protected void onLayout(final boolean changed, int left, int top,
			int right, int bottom) {
		// viewRect follows every layout pass, but imageRect resets to the view bounds only when
		// the bounds changed, which discards the current zoom.
		viewRect.set(left, top, right, bottom);
		if (changed)
			imageRect.set(left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Returning false lets events pass through while zooming is disabled.
		if (zoomListener == null)
			return false;

		float x, y, spacing;
		int pointerIndex, pointerId;
		boolean handled = false;
		final int pointerCount = event.getPointerCount();
		// Tap detection only considers single-pointer events.
		if (pointerCount == 1) {
			final int actionMask = event.getAction();
			if (gestureDetector != null)
				gestureDetector.onTouchEvent(event);

			switch (actionMask & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX(0);
				touchDownY = event.getY(0);

				handled = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float xDiff, yDiff;
				xDiff = event.getX(0) - touchDownX;
				yDiff = event.getY(0) - touchDownY;
				// A release counts as a tap only if it moved at most 30 px on each axis from the
				// down point.
				if (!(Math.abs(xDiff) > 30 || Math.abs(yDiff) > 30)) {

					// The first tap clears tapReady and posts a SurfaceRefreshTask after 300 ms. A
					// tap that arrives while tapReady is false is treated as the second tap and
					// toggles the zoom around the touch point.
					if (tapReady) {
						tapReady = false;
						postDelayed(new SurfaceRefreshTask(this), 300);
					} else {
						tapReady = true;
						// Exact comparison, so only a zoom of exactly 8, from a double tap or the
						// pinch clamp, counts as zoomed in.
						if (zoomLevel == 8) {
							updateScaleFromTouch(event);
							applyZoom(1);
						} else {
							updateScaleFromTouch(event);
							applyZoom(8);
						}

						handled = true;
					}
				}
				break;
			}
		}
		// handled is set only by a double tap; every other event falls through to drag and pinch
		// handling.
		if (!handled)
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchMode = ZoomMode.ZOOM_DRAG;
				if (event.getPointerCount() > 0) {

					activePointerId = event.getPointerId(0);
					if (activePointerId >= 0) {
						lastTouchX = event.getX();
						lastTouchY = event.getY();
					}
				}
				break;
			// A second finger switches to pinch mode and records the starting spacing and midpoint
			// anchor.
			case MotionEvent.ACTION_POINTER_DOWN:
				lastSpacing = getPointerSpacing(event);
				touchMode = ZoomMode.ZOOM_SCALE;
				updateScaleFromMidpoint(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Decodes which pointer lifted. The other of the first two becomes the drag origin
				// so the image does not jump when drag resumes.
				pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				pointerId = event.getPointerId(pointerIndex);
				x = event.getX(pointerIndex == 0 ? 1 : 0);
				y = event.getY(pointerIndex == 0 ? 1 : 0);

				lastTouchX = x;
				lastTouchY = y;
				if (pointerId == activePointerId)
					activePointerId = event.getPointerId(pointerIndex == 0 ? 1
							: 0);

				touchMode = ZoomMode.ZOOM_DRAG;
				break;
			case MotionEvent.ACTION_MOVE:

				// Moves imageRect by the pointer delta, clamps it and notifies the listener.
				if (ZoomMode.ZOOM_DRAG == touchMode) {
					pointerIndex = event.findPointerIndex(activePointerId);
					if (pointerIndex >= 0) {
						x = event.getX(pointerIndex);
						y = event.getY(pointerIndex);

						final float dx, dy;
						dx = x - lastTouchX;
						dy = y - lastTouchY;

						imageRect.set(imageRect.left + dx, imageRect.top + dy,
								imageRect.right + dx, imageRect.bottom + dy);
						clampRect(viewRect, imageRect);

						if (zoomListener != null)
							zoomListener.onSwap(viewRect, imageRect);

						lastTouchX = x;
						lastTouchY = y;
					}
				} else if (ZoomMode.ZOOM_SCALE == touchMode
						&& event.getPointerCount() == 2) {
					spacing = getPointerSpacing(event);

					// Each pixel of spacing change moves the zoom by 0.003, so spreading 100 px at
					// zoom 1 gives 1.3; the result is clamped to 1..8.
					float newScale = zoomLevel + (spacing - lastSpacing)
							* 0.003f;
					lastSpacing = spacing;
					if (newScale < 1)
						newScale = 1;
					if (newScale > 8)
						newScale = 8;

					applyZoom(newScale);
					// The anchor is recomputed after zooming so the next step scales around the
					// current midpoint.
					updateScaleFromMidpoint(event);
				}
				break;
			}
		// Consumes every event while a listener is set.
		return true;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	/**
	 * A null listener turns zooming off and restores imageRect to the view bounds and zoom 1.
	 */
	public void setOnZoomListener(SwapListener listener) {
		zoomListener = listener;
		if (zoomListener == null) {
			imageRect.set(viewRect.left, viewRect.top, viewRect.right,
					viewRect.bottom);
			lastTouchY = 0.0f;
			lastTouchX = 0.0f;

			lastSpacing = 0.0f;
			zoomLevel = scaleX = scaleY = 1;
		}
	}
}
