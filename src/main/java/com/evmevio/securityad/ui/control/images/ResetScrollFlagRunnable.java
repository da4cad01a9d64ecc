/*
 * Clears the activity's pendingFlag, which re-enables scroll and pager handling;
 * ViewerScaleListener posts it 300 ms after a pinch ends.
 */
package com.evmevio.securityad.ui.control.images;

final class ResetScrollFlagRunnable implements Runnable {

	final ViewerScaleListener scaleListener;

	ResetScrollFlagRunnable(ViewerScaleListener viewerscalelistener) {
		scaleListener = viewerscalelistener;
	}

	@Override
	public void run() {
		scaleListener.activity.pendingFlag = false;
	}
}
