/*
 * ViewDragHelper callback that lets the pane's slideable child be dragged horizontally between its
 * closed left edge and that edge plus slideRange. It updates the pane as the view moves and snaps
 * it fully open or closed on release. When dragging goes idle, it reports open or closed and
 * records preservedOpenState.
 */
package com.evmevio.securityad.ui.component;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * 侧滑组件拖动过程监听器。
 */
final class SlidingPaneDragCallback extends ViewDragHelper.Callback {
	final SlidingPaneLayout pane;

	private SlidingPaneDragCallback(SlidingPaneLayout slidepane) {
		this.pane = slidepane;
	}

	/**
	 * The byte argument is ignored; it only distinguishes this constructor from the private one.
	 */
	SlidingPaneDragCallback(SlidingPaneLayout slidepane, byte unused) {
		this(slidepane);
	}

	public final int clampViewPositionHorizontal(View child, int left, int dx) {
		WeightLayoutParams lp = (WeightLayoutParams) this.pane.slideableView
				.getLayoutParams();
		int oldLeft = this.pane.getPaddingLeft();
		int newStart = oldLeft + lp.leftMargin;
		int newEnd = newStart + this.pane.slideRange;
		// Clamps left to [start, start + slideRange]; for example, padding 10, margin 0 and range
		// 300 keep left within 10..310.
		return Math.min(Math.max(left, newStart), newEnd);
	}

	public final int getViewHorizontalDragRange(View child) {
		return this.pane.slideRange;
	}

	public final void onEdgeDragStarted(int edgeFlags, int pointerId) {
		// An edge drag captures the slideable view even when the touch did not start on it.
		this.pane.dragHelper.captureChildView(this.pane.slideableView, pointerId);
	}

	public final void onViewCaptured(View capturedChild, int activePointerId) {
		this.pane.setAllChildrenVisible();
	}

	public final void onViewDragStateChanged(int state) {
		// State 0 is idle. A slideOffset of exactly 0 counts as closed, and any other offset
		// counts as open.
		if (this.pane.dragHelper.getViewDragState() == 0)
			if (this.pane.slideOffset == 0.0F) {
				this.pane.updateObscuredViews(this.pane.slideableView);
				this.pane.dispatchPanelClosed();
				this.pane.preservedOpenState = false;
			} else {
				this.pane.dispatchPanelOpened();
				this.pane.preservedOpenState = true;
			}
	}

	public final void onViewPositionChanged(View changedView, int left, int top,
			int dx, int dy) {
		this.pane.onPanelDragged(left);
		this.pane.invalidate();
	}

	public final void onViewReleased(View releasedChild, float xvel, float yvel) {
		WeightLayoutParams lp = (WeightLayoutParams) releasedChild
				.getLayoutParams();
		int left;
		int paddingLeft = this.pane.getPaddingLeft();

		// A rightward fling opens the panel and a leftward one closes it. With no horizontal
		// velocity, the panel opens only past halfway: offset 0.6 opens, 0.5 closes.
		if ((xvel > 0.0F) || ((xvel == 0.0F) && (this.pane.slideOffset > 0.5F))) {
			left = paddingLeft + lp.leftMargin + this.pane.slideRange;
		} else
			left = paddingLeft + lp.leftMargin;

		this.pane.dragHelper.settleCapturedViewAt(left, releasedChild.getTop());
		this.pane.invalidate();
	}

	public final boolean tryCaptureView(View child, int arg1) {
		if (this.pane.unableToDrag) {
			return false;
		}
		// While unableToDrag is set, nothing can be captured; otherwise only children whose layout
		// params are marked slideable can be.
		return ((WeightLayoutParams) child.getLayoutParams()).slideable;
	}
}
