/*
 * Dialog button listener that does nothing, for buttons that should only close the dialog.
 */
package com.evmevio.securityad.ui.control.util;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// do nothing
	}

}
