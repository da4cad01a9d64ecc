/*
 * Turns a dialog button press into a ConfirmCallback: it ignores which dialog and button fired and
 * calls onConfirm on the wrapped action.
 */
package com.evmevio.securityad.ui.control.images;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	private final ConfirmCallback action;

	ConfirmClickListener(ConfirmCallback confirmcallback) {
		action = confirmcallback;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		action.onConfirm();
	}
}
