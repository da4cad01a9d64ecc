/*
 * Notified when a PTZ session starts and stops for a play item.
 */
package com.evmevio.securityad.ui.control.liveview;

public interface ItemSessionListener {
	void startItem(PlayItem item);

	void stopItem(PlayItem item);
}
