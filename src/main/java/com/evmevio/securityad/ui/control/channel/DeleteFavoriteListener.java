/*
 * Dialog button handler bound to one favorite; pressing the button passes that favorite to
 * ChannelListActivity.deleteFavorite, so each dialog needs its own instance.
 */
package com.evmevio.securityad.ui.control.channel;

import android.content.DialogInterface;

import com.evmevio.securityad.ui.control.channel.model.TimestampedChannel;

final class DeleteFavoriteListener implements DialogInterface.OnClickListener {
	final ChannelListActivity activity;
	private final TimestampedChannel favorite;
	
	DeleteFavoriteListener(ChannelListActivity activity, TimestampedChannel favorite) {
		this.activity = activity;
		this.favorite = favorite;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
		ChannelListActivity.deleteFavorite(this.activity, this.favorite);
    }
}
