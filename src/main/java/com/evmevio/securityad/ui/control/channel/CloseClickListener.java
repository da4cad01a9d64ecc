/*
 * Closes the channel list activity when the view is clicked.
 */
package com.evmevio.securityad.ui.control.channel;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final ChannelListActivity activity;
	
	CloseClickListener(ChannelListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View view) {
    	// The result code 444 is set before finish, so the calling activity receives it in
    	// onActivityResult.
    	this.activity.setResult(444);
    	this.activity.finish();
    }
}
