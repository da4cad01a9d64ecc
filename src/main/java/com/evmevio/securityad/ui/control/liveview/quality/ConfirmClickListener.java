/*
 * Positive dialog button handler that returns the edited settings of the chosen stream to the
 * caller under result 666, then closes the popup.
 */
package com.evmevio.securityad.ui.control.liveview.quality;

import android.content.DialogInterface;
import android.content.Intent;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final CustomQualityActivity activity;
	ConfirmClickListener(CustomQualityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dialog.cancel();
		int streamType = activity.channel.getType();
		QualitySettings quality;	
		if (1 == activity.streamType) {
			quality=activity.qualitySettings[1];
		} else {
			quality=activity.qualitySettings[0];
		}
		// True when the chosen stream differs from the one the channel uses now. For example,
		// channel type 0 with streamType 1 gives true, so the caller knows the stream itself must
		// switch.
		boolean changedType = activity.streamType != streamType;
		Intent intent = new Intent();
		intent.putExtra("stream_type_changed", changedType);
		intent.putExtra("show_channel_compress", quality);
		
		activity.setResult(666, intent);
		activity.finish();
	}
}
