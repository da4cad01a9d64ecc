/*
 * Callback pair notified when something opens and when it closes.
 */
package com.evmevio.securityad.ui.component;

public interface StateListener {
	void onOpen();
	void onClose();
}
