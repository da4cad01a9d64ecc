/*
 * Callback given the new page index after a swipe lands on a different page.
 */
package com.evmevio.securityad.ui.component;

public interface PageChangeListener {
	void onPageChanged(int page);
}
