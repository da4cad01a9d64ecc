/*
 * Accessibility delegate for SlidingPaneLayout that reports itself under the pane's class name and
 * hides dimmed children from accessibility services. Node info is built by letting the default
 * delegate fill a temporary copy. Selected fields are then copied from that copy into the real
 * node, and only visible, undimmed children are added. Events coming from dimmed children are
 * refused before they reach the parent.
 */
package com.evmevio.securityad.ui.component;

import android.graphics.Rect;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

/**
 * 侧滑面板布局无障碍性代理。
 */
final class SlidingPaneAccessibilityDelegate extends
		AccessibilityDelegateCompat {
	final SlidingPaneLayout pane;

	/**
	 * Scratch rectangle reused for both bounds copies, so repeated calls do not allocate.
	 */
	private final Rect tempRect = new Rect();

	SlidingPaneAccessibilityDelegate(SlidingPaneLayout slingingpane) {
		this.pane = slingingpane;
	}

	/**
	 * 返回是否被遮罩。
	 * 
	 * @param view
	 * @return
	 */
	private boolean isViewDimmed(View view) {
		return pane.isDimmed(view);
	}

	public final void onInitializeAccessibilityEvent(View host,
			AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(SlidingPaneLayout.class.getName());
	}

	public final void onInitializeAccessibilityNodeInfo(View host,
			AccessibilityNodeInfoCompat info) {
		// The super call fills a copy rather than info, so only the fields copied below reach
		// info, and children come solely from the filter loop at the end.
		AccessibilityNodeInfoCompat sourceNode = AccessibilityNodeInfoCompat
				.obtain(info);
		super.onInitializeAccessibilityNodeInfo(host, sourceNode);

		Rect tempRectangle = this.tempRect;
		sourceNode.getBoundsInParent(tempRectangle);
		info.setBoundsInParent(tempRectangle);

		sourceNode.getBoundsInScreen(tempRectangle);
		info.setBoundsInScreen(tempRectangle);

		info.setVisibleToUser(sourceNode.isVisibleToUser());

		info.setPackageName(sourceNode.getPackageName());
		info.setClassName(sourceNode.getClassName());
		info.setContentDescription(sourceNode.getContentDescription());

		info.setEnabled(sourceNode.isEnabled());
		info.setClickable(sourceNode.isClickable());
		info.setFocusable(sourceNode.isFocusable());
		info.setFocused(sourceNode.isFocused());
		info.setAccessibilityFocused(sourceNode.isAccessibilityFocused());
		info.setSelected(sourceNode.isSelected());
		info.setLongClickable(sourceNode.isLongClickable());

		info.addAction(sourceNode.getActions());
		info.setMovementGranularities(sourceNode.getMovementGranularities());

		// The copy came from obtain(), so it is returned to the pool once its fields have been
		// read.
		sourceNode.recycle();

		// This replaces the class name copied from the temporary node just above.
		info.setClassName(SlidingPaneLayout.class.getName());

		// Source and parent are set explicitly because they were not among the fields copied from
		// the temporary node.
		info.setSource(host);
		ViewParent parent = ViewCompat.getParentForAccessibility(host);
		if ((parent instanceof View)) {
			info.setParent((View) parent);
		}

		int count = this.pane.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.pane.getChildAt(i);
			// A child is exposed only when it is visible and not dimmed. Each exposed child is
			// also marked important for accessibility (value 1) so that services report it.
			if ((!isViewDimmed(child))
					&& (child.getVisibility() == View.VISIBLE)) {
				ViewCompat
						.setImportantForAccessibility(
								child,
								1);
				info.addChild(child);
			}
		}
	}

	public final boolean onRequestSendAccessibilityEvent(ViewGroup host,
			View child, AccessibilityEvent event) {
		// Returning false drops the event, so nothing from a dimmed child is announced.
		if (!isViewDimmed(child)) {
			return super.onRequestSendAccessibilityEvent(host, child, event);
		}
		return false;
	}
}
