/*
 * Dialog button listener that passes the fixed id given at construction to an IdCallback,
 * whichever button is pressed.
 */
package com.evmevio.securityad.ui.control.util;

import android.content.DialogInterface;

public final class ClickCallbackListener implements DialogInterface.OnClickListener {
	
	private final IdCallback callback;
	private final long id;
	
	public ClickCallbackListener(IdCallback callback, long id) {
		this.callback = callback;
		this.id = id;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.callback.onIdSelected(id);
	}

}
