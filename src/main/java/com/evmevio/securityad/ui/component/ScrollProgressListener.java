/*
 * Receives a scroll position as progress out of maxProgress.
 */
package com.evmevio.securityad.ui.component;

public interface ScrollProgressListener {
	void onScrollProgress(int progress, int maxProgress);
}
