/*
 * Receives a single long id picked in a dialog, as ClickCallbackListener delivers it.
 */
package com.evmevio.securityad.ui.control.util;

public interface IdCallback {
	void onIdSelected(long id);
}
