/*
 * Callbacks from WindowGroup for a window drag's start, each move's drop target or null, the
 * drag's end, and updateSelectedWindow.
 */
package com.evmevio.securityad.ui.component;

public interface WindowLongClickListener {
	void onLongClickEnd();
	void onLongClickStart(PlayItemContainer container);
	void onLongClickWindow(PlayItemContainer container, int windowMode, int index);
	void onWindowSwapped(PlayItemContainer source, PlayItemContainer target);
}
