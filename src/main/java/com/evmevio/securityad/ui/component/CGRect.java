/*
 * Mutable four-int holder with no checks, so left may exceed right; the no-argument form starts at
 * all zeros.
 */
package com.evmevio.securityad.ui.component;

/**
 * Pixel rectangle of a window's grid cell in the window group (left, top, right, bottom), used
 * to find the cell under a dragged window.
 */
public class CGRect {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public CGRect() {
	}

	public CGRect(final int left, final int top, final int right, final int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
