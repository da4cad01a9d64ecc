/*
 * Gesture listener for ImagesViewActivity: a confirmed single tap toggles the activity's bars and
 * returns true to mark the tap handled.
 */
package com.evmevio.securityad.ui.control.images;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SingleTapListener extends GestureDetector.SimpleOnGestureListener
{
	final ImagesViewActivity owner;

	private SingleTapListener(ImagesViewActivity activity)
	{
		this.owner = activity;
	}

	SingleTapListener(ImagesViewActivity activity, byte b)
	{
		this(activity);
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event)
	{
		this.owner.toggleBars();
		return true;
	}
}
