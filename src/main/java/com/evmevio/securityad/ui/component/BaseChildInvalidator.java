/*
 * Redraws one child of a SlidingPaneLayout by posting an invalidate of the child's bounds, in the
 * layout's coordinates, for the next animation frame.
 */
package com.evmevio.securityad.ui.component;

import android.support.v4.view.ViewCompat;
import android.view.View;

class BaseChildInvalidator implements ChildInvalidator {
	@Override
	public void invalidateChild(final SlidingPaneLayout sLayout, final View child) {
		ViewCompat.postInvalidateOnAnimation(sLayout, child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
	}
}
