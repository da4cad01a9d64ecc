/*
 * Runnable that SlidingPaneLayout posts to set a child's layer type back to none (0) and repaint
 * its region, then remove itself from postedRunnables.
 */
package com.evmevio.securityad.ui.component;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 层级重置工具。
 */
final class LayerResetTask implements Runnable {
	final SlidingPaneLayout pane;

	final View child;

	LayerResetTask(SlidingPaneLayout slingingpane, View paramView) {
		this.pane = slingingpane;
		this.child = paramView;
	}

	public final void run() {
		// A detached or moved child is skipped, but the task still deregisters.
		if (this.child.getParent() == this.pane) {
			ViewCompat.setLayerType(this.child, 0, null);
			this.pane.invalidateChildRegion(this.child);
		}
		this.pane.postedRunnables.remove(this);
	}
}
