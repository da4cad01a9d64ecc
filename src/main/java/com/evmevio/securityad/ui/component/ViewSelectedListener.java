/*
 * Called each time a window layout's selected flag is set.
 */
package com.evmevio.securityad.ui.component;

public interface ViewSelectedListener {
	void onViewSelected(boolean isSelected);
}
