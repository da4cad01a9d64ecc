/*
 * Click handler that closes the quality popup with result code 666 and no data for the caller.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final CustomQualityActivity activity;
	CloseClickListener(CustomQualityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.setResult(666);
		activity.finish();
	}
}
