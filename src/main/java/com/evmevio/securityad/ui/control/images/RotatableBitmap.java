/*
 * Pairs a bitmap with a rotation in degrees and reports its width and height as seen after
 * rotating.
 */
package com.evmevio.securityad.ui.control.images;

import android.graphics.Bitmap;

public final class RotatableBitmap {

	Bitmap bitmap;
	int rotation;

	public RotatableBitmap(Bitmap bitmap1) {
		bitmap = bitmap1;
		rotation = 0;
	}

	private boolean isRotated() {
		// Odd multiples of 90 swap the sides: 90/90 = 1 and 270/90 = 3 are odd, while 180/90 = 2
		// is even.
		return rotation / 90 % 2 != 0;
	}

	public int getWidth() {
		return isRotated() ? bitmap.getHeight() : bitmap.getWidth();
	}

	public int getHeight() {
		return isRotated() ? bitmap.getWidth() : bitmap.getHeight();
	}
}
