/*
 * Handles taps on group rows. A DeviceGroup with exactly one channel behaves like a channel: its
 * checkbox type is recomputed and then reported to onCheckChanged or, in window-select mode,
 * returned as channel 0 of that group. Any other group expands or collapses so that at most one
 * group is open, tracked in the activity's expandedGroupIndex, where -1 means none.
 */
package com.evmevio.securityad.ui.control.channel;

import android.view.View;
import android.widget.ExpandableListView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.component.CheckBoxImageView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final ChannelListActivity activity;
	
	GroupClickListener(ChannelListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view,
    		int groupPosition, long id) {
    	if (1 == ((ChannelGroup) this.activity.allChannels.get(groupPosition)).getChannelCount() && 
    			this.activity.allChannels.get(groupPosition) instanceof DeviceGroup) {
    		ChannelGroup group = (ChannelGroup) this.activity.allChannels.get(groupPosition);
    		CheckBoxImageView imageView = (CheckBoxImageView) parent.findViewById(R.id.channel_listitem_state_imageview);
    		
    		// Same mapping as the adapter: 0 when every channel is selected, 1 when some are, 2
    		// when none are.
    		if (group.isNoneChecked()) {
    			imageView.setCheckBoxType(0);
    		} else if (group.hasCheckedChild()) {
    			imageView.setCheckBoxType(1);
    		} else {
    			imageView.setCheckBoxType(2);
    		}
    		
    		if (!this.activity.windowSelectMode) {
    			this.activity.onCheckChanged(true, groupPosition, imageView.getCheckBoxType());
    		} else {
    			ChannelListActivity.returnSelectedChannel(this.activity, groupPosition, 0);
    		}
    	} else if (-1 == this.activity.expandedGroupIndex) {
    		this.activity.channelListView.expandGroup(groupPosition);
    		this.activity.channelListView.setSelectedGroup(groupPosition);
    		this.activity.expandedGroupIndex = groupPosition;
    	} else if (groupPosition == this.activity.expandedGroupIndex) {
    		this.activity.channelListView.collapseGroup(this.activity.expandedGroupIndex);
    		this.activity.expandedGroupIndex = -1;
    	} else {
    		this.activity.channelListView.collapseGroup(this.activity.expandedGroupIndex);
    		this.activity.channelListView.expandGroup(groupPosition);
    		this.activity.channelListView.setSelectedGroup(groupPosition);
    		this.activity.expandedGroupIndex = groupPosition;
    	}
    	
		// Always true, so the list's own expand and collapse is suppressed and only the logic
		// above decides.
		return true;
    }
}
