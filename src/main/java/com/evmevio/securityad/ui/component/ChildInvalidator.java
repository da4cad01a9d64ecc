/*
 * Strategy for redrawing a single child of a SlidingPaneLayout.
 */
package com.evmevio.securityad.ui.component;

import android.view.View;

interface ChildInvalidator {
	void invalidateChild(SlidingPaneLayout sLayout, View child);
}
