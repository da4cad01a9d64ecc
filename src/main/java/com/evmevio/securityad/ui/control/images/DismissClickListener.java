/*
 * Dialog button listener whose click does nothing, for buttons needing no action.
 */
package com.evmevio.securityad.ui.control.images;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
