/*
 * Dialog button handler that asks the activity to show its managed dialog with id 0, whichever
 * button was pressed.
 */
package com.evmevio.securityad.ui.control.channel;

import android.content.DialogInterface;

final class ShowDialogListener implements DialogInterface.OnClickListener {
	final ChannelListActivity activity;
	
	ShowDialogListener(ChannelListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
    	this.activity.showDialog(0);
    }
}
