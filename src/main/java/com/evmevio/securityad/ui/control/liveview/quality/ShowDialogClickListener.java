/*
 * Click handler for the popup's confirm button; it only shows the confirmation dialog, whose
 * positive button returns the settings.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {

	final CustomQualityActivity activity;
	ShowDialogClickListener(CustomQualityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.dialog.show();
	}
}
