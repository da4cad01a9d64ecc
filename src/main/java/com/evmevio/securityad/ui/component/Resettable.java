/*
 * Implemented by objects that can be returned to a starting state.
 */
package com.evmevio.securityad.ui.component;

public interface Resettable {
	void reset();
}
