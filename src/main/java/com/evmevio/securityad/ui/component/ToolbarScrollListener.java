/*
 * Fades the container's two scroll arrows as the scroll moves: the left arrow's alpha rises from 0
 * to 255 while the right arrow's falls. For example, progress 1 of 4 gives left 63 and right 191.
 */
package com.evmevio.securityad.ui.component;

final class ToolbarScrollListener implements ScrollProgressListener {
	final ToolbarContainer toolbarContainer;

	ToolbarScrollListener(final ToolbarContainer toolbarContainer) {
		this.toolbarContainer = toolbarContainer;
	}

	@Override
	public final void onScrollProgress(final int progress, final int maxProgress) {
		this.toolbarContainer.arrowLeft.getBackground().setAlpha((int)(progress * 1.0 / maxProgress * 255));
		this.toolbarContainer.arrowRight.getBackground().setAlpha((int)((1.0 - progress * 1.0 / maxProgress) * 255));
	}
}
