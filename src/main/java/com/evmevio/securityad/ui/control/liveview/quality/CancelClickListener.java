/*
 * Dialog button handler that cancels the dialog it belongs to, closing it without touching any
 * quality setting.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final CustomQualityActivity activity;
	CancelClickListener(CustomQualityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		
	}
}
