/*
 * Called from WheelView with item indices, not adapter values, and only when they differ.
 */
package com.evmevio.securityad.ui.component.wheel;

/**
 * Told each time a wheel's current item changes, by the user or by the program.
 */
public interface WheelChangeListener {
	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
