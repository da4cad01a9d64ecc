/*
 * Redraws a child by applying its layout params' dim paint as the child's layer paint, instead of
 * posting an invalidate of its bounds.
 */
package com.evmevio.securityad.ui.component;

import android.support.v4.view.ViewCompat;
import android.view.View;

final class LayerChildInvalidator extends BaseChildInvalidator {
	/**
	 * The child's layout params must be WeightLayoutParams, or the cast throws.
	 */
	@Override
	public final void invalidateChild(final SlidingPaneLayout sLayout, final View child) {
		ViewCompat.setLayerPaint(child, ((WeightLayoutParams)child.getLayoutParams()).dimPaint);
	}
}
