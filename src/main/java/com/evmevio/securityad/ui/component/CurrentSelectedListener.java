/*
 * Callback run by PageSwitchTask once a single tap on a window has settled.
 */
package com.evmevio.securityad.ui.component;

public interface CurrentSelectedListener {
	void onCurrentSelected();
}
