/*
 * Start and finish come in pairs, guarded by the wheel's scrollingPerformed flag.
 */
package com.evmevio.securityad.ui.component.wheel;

/**
 * Told when a wheel starts to scroll and when it has come to rest on an item.
 */
public interface WheelScrollListener {
	void onScrollingStarted();

	void onScrollingFinished(WheelView wheel);
}
