/*
 * Turns touches into pan/tilt direction commands and pinch zoom toggles. While one finger is down,
 * each step of at least 30 px is classified into one of eight 45-degree sectors. A change of
 * sector is reported to the arrow listener as a start, and the release ends it with a click flag.
 * When a second pointer appears the view enters multi mode, and each pointer's start and end
 * points are kept in a PtzFrameAnchor. When only one pointer remains, the zoom listener receives
 * whether the fingers spread apart. Both listeners are invoked directly, so they need to be set
 * before touch input arrives.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.widget.RelativeLayout;

import com.evmevio.securityad.ui.control.util.ViewUtils;

import java.util.HashMap;

public class PTZPopFrame extends RelativeLayout {
	/**
	 * Raw screen coordinates. downPoint is the reference for the next step and moves to
	 * currentPoint after each 30 px step.
	 */
	private float[] downPoint = new float[2], currentPoint = new float[2];
	/**
	 * -1 means no direction reported in this gesture yet.
	 */
	private int lastDirection = -1;
	private long pressTimeMs = -1;
	public static String TAG = "PTZPopFrame";
	private GestureDetector gestureDetector;
	private StateChangeListener arrowListener;
	private ToggleListener zoomListener;
	private boolean multiMode = false;
	/**
	 * True after a direction start is reported, until the matching end report.
	 */
	private boolean directionPending = false;
	private PtzFrameAnchor primaryPointer, secondaryPointer;
	/**
	 * Anchors keyed by pointer id for the pointers currently down.
	 */
	private HashMap pointers = new HashMap();
	/**
	 * A release within this many milliseconds of the press counts as a click.
	 */
	public static long clickThresholdMs = 200;

	public PTZPopFrame(Context context) {
		super(context);
		 
	}

	public PTZPopFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		 
	}

	public PTZPopFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int pointerCount = event.getPointerCount();
		final int actionIndex = event.getActionIndex();
		final int pointerId = event.getPointerId(actionIndex);
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(event);

		PtzFrameAnchor pointer = null;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			pointer = new PtzFrameAnchor(this, pointerId);
			pointer.setStartPoint(event.getX(actionIndex),
					event.getY(actionIndex));
			pointers.put(pointerId, pointer);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			pointer = (PtzFrameAnchor) pointers.get(pointerId);
			final float x = event.getX(actionIndex), y = event
					.getY(actionIndex);
			pointer.endPoint[0] = x;
			pointer.endPoint[1] = y;

			// The size is checked before removal, so with two pointers down the first to lift
			// becomes primaryPointer and the last one becomes secondaryPointer.
			if (2 == pointers.size())
				primaryPointer = pointer;
			else if (1 == pointers.size())
				secondaryPointer = pointer;

			pointers.remove(pointerId);
			break;
		}

		// A second pointer closes any pending direction with an end report (not a click) and
		// switches to multi mode.
		if (pointerCount >= 2) {
			setMultiMode(true);
			if (directionPending) {
				arrowListener.onStateChanged(lastDirection, true, false);
				directionPending = false;
			}
		}

		if (multiMode)
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				break;
			default:
				// Only the final single-pointer release ends multi mode. Example: fingers that
				// start 100 px apart and end 180 px apart give spread = true.
				if (1 == event.getPointerCount()) {
					setMultiMode(false);
					double startSpacing = ViewUtils.distance(
							primaryPointer.startPoint,
							secondaryPointer.startPoint);
					double endSpacing = ViewUtils.distance(
							primaryPointer.endPoint,
							secondaryPointer.endPoint);

					boolean spread = endSpacing > startSpacing;
					zoomListener.onToggled(spread);
				}

				break;
			}
		else
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downPoint[0] = event.getRawX();
				downPoint[1] = event.getRawY();
				currentPoint[0] = event.getRawX();
				currentPoint[1] = event.getRawY();
				lastDirection = -1;
				pressTimeMs = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean clicked = System.currentTimeMillis() - pressTimeMs < clickThresholdMs;
				if (directionPending) {
					arrowListener.onStateChanged(lastDirection, true, clicked);
					directionPending = false;
				} else {
					// A press with no direction reported just plays the click sound.
					playSoundEffect(SoundEffectConstants.CLICK);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				currentPoint[0] = event.getRawX();
				currentPoint[1] = event.getRawY();

				double diffDistance = ViewUtils.distance(downPoint,
						currentPoint);

				// asin of the vertical share gives 0..π/2, and the quadrant checks extend it to
				// 0..2π. Screen y grows downward, so the angle grows clockwise on screen.
				if (diffDistance >= 30) {
					final double pi = Math.PI, alpha = pi / 4.0d;
					double angle = Math.asin(Math.abs(currentPoint[1]
							- downPoint[1])
							/ diffDistance);

					// I
					if (currentPoint[0] > downPoint[0]
							&& currentPoint[1] >= downPoint[1]) {
						;
					}
					// II
					else if (currentPoint[0] <= downPoint[0]
							&& currentPoint[1] > downPoint[1]) {
						angle = pi - angle;
					}
					// III
					else if (currentPoint[0] < downPoint[0]
							&& currentPoint[1] <= downPoint[1]) {
						angle += pi;
					}
					// IV
					else if (currentPoint[0] >= downPoint[0]
							&& currentPoint[1] < downPoint[1]) {
						angle = 2 * pi - angle;
					}

					// one of eight directions, each covering a 45 degree sector
					final int direction = (int) ((angle + alpha / 2)
							% (2 * pi) / alpha);

					// Only a change of sector is reported, as a start event (not released, not a
					// click).
					if (lastDirection != direction) {

						arrowListener.onStateChanged(direction, false, false);
						lastDirection = direction;
						directionPending = true;
					}

					// Moves the reference point, so each 30 px step is measured from the last one.
					downPoint[0] = currentPoint[0];
					downPoint[1] = currentPoint[1];

				}
				break;
			}
		return true;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	public void setMultiMode(boolean multiMode) {
		this.multiMode = multiMode;
	}

	public void setOnArrowActionListener(StateChangeListener listener) {
		this.arrowListener = listener;
	}

	public void setOnZoomActionListener(ToggleListener listener) {
		this.zoomListener = listener;
	}

}
