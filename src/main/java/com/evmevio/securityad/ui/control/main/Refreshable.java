/*
 * refresh takes and returns nothing; the implementer decides what it resets.
 */
package com.evmevio.securityad.ui.control.main;

/**
 * Something RootActivity refreshes on every touch-down (the current fragment's idle timer).
 */
public interface Refreshable
{
	void refresh();
}
