/*
 * Routes every viewer touch by the current item's media type. For a video, only the tap detector
 * sees the event and the listener returns false. For a picture, the gesture detector, the scale
 * detector and the pager each receive it depending on pendingFlag, pendingFlag2 and how far the
 * image overflows the view, and the listener returns true.
 */
package com.evmevio.securityad.ui.control.images;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.evmevio.securityad.entity.MediaFile;
import com.evmevio.securityad.entity.MediaType;

final class ViewerTouchListener implements android.view.View.OnTouchListener {

	final ImagesViewActivity activity;

	ViewerTouchListener(ImagesViewActivity imagesviewactivity) {
		activity = imagesviewactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		boolean flag;

		// currentIndex must be a valid index into imageList, or this lookup throws.
		MediaFile mediaFile = (MediaFile) activity.imageList.get(activity.currentIndex);
		if (MediaType.VIDEO == mediaFile.type) {
			flag = false;
			activity.tapDetector.onTouchEvent(motionevent);
		}
		// 如果是图片
		else {
			// Gestures are withheld during a pinch or a pager drag; scaling is withheld only
			// during a pager drag, so a pinch in progress keeps receiving events.
			if (!activity.pendingFlag && !activity.pendingFlag2)
				activity.gestureDetector.onTouchEvent(motionevent);

			if (!activity.pendingFlag2)
				activity.scaleDetector.onTouchEvent(motionevent);

			ImageViewTouch imageViewTouch = activity.getCurrentImageView();
			if (imageViewTouch != null) {
				if (!activity.pendingFlag) {
					Matrix displayMatrix = imageViewTouch.getDisplayMatrix();
					// Maps the bitmap's bounds through the display matrix to find where the image
					// lies on screen.
					RectF bitmapRect = new RectF(0.0F, 0.0F, imageViewTouch.imageState.bitmap.getWidth(),
							imageViewTouch.imageState.bitmap.getHeight());
					displayMatrix.mapRect(bitmapRect);
					// the pager only gets the event unless the image overflows the view on both sides
					if (!(bitmapRect.right > (double) imageViewTouch.getWidth() + 0.1D)
							|| !(bitmapRect.left < (double) 0.0F - 0.1D)) {
						try {
							// Exceptions thrown by the pager are printed and dropped, so the touch
							// is still reported as handled.
							activity.viewPager.onTouchEvent(motionevent);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				return true;
			} else {
				return true;
			}
		}
		return flag;
	}
}
