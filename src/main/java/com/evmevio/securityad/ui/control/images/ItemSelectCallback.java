/*
 * Receives a selected item's file path and its position in the list.
 */
package com.evmevio.securityad.ui.control.images;

public abstract interface ItemSelectCallback {

	public abstract void onSelect(String s, int i);
}
