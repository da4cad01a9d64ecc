/*
 * Dialog button handler with no action of its own; the dialog then closes through the standard
 * button behavior.
 */
package com.evmevio.securityad.ui.control.channel;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	final ChannelListActivity activity;
	
	DismissListener(ChannelListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
    }
}
