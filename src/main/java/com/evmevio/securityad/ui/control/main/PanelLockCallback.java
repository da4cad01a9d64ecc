/*
 * Called with true when the menu pane opens and false when it closes.
 */
package com.evmevio.securityad.ui.control.main;

/**
 * Told by the menu controller whether the menu panel is open, so the fragment can lock the
 * screen orientation.
 */
public interface PanelLockCallback
{
	void setPanelEnabled(boolean enabled);
}
