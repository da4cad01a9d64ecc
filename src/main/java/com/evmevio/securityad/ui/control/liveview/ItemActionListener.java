/*
 * Callback pair for starting and stopping work on a play item.
 */
package com.evmevio.securityad.ui.control.liveview;

public interface ItemActionListener {
	void startItem(PlayItem item);

	void stopItem(PlayItem item);
}
