/*
 * Handles taps on channel rows: in window-select mode the tapped position goes to
 * returnSelectedChannel, otherwise toggleChannel flips that channel.
 */
package com.evmevio.securityad.ui.control.channel;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final ChannelListActivity activity;
	
	ChildClickListener(ChannelListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final boolean onChildClick(ExpandableListView parent, View view,
    		int groupPosition, int childPosition, long id) {
    	if (this.activity.windowSelectMode) {
    		ChannelListActivity.returnSelectedChannel(this.activity, groupPosition, childPosition);
    	} else {
    		ChannelListActivity.toggleChannel(this.activity, groupPosition, childPosition);
    	}
		// Returning false leaves the click unconsumed, so the list's default child click handling
		// still runs.
		return false;
    }
}
