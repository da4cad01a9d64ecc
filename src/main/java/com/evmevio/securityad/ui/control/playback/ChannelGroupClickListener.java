/*
 * Handles taps on group headers in the playback channel list. A group with more than one channel,
 * or one that is not a DeviceGroup, behaves like an accordion: at most one group is open at a
 * time, and the activity's lastSelectedIndex tracks it, with -1 meaning none is open. A
 * DeviceGroup holding exactly one channel is treated like a channel row instead. Its check box
 * type is worked out from the group's state and handed to the activity's multi-check path or its
 * single-select path.
 */
package com.evmevio.securityad.ui.control.playback;

import android.view.View;
import android.widget.ExpandableListView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.component.CheckBoxImageView;
import com.evmevio.securityad.ui.control.channel.ChannelGroup;
import com.evmevio.securityad.ui.control.channel.DeviceGroup;

final class ChannelGroupClickListener
    implements android.widget.ExpandableListView.OnGroupClickListener
{

    final PlaybackChannelListActivity activity;

    ChannelGroupClickListener(PlaybackChannelListActivity playbackchannellistactivity)
    {
        super();
        activity = playbackchannellistactivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l)
    {
        // The else branch is reached only for a DeviceGroup whose channel count is exactly 1.
        if(((ChannelGroup)activity.allChannels.get(i)).getChannelCount() != 1 || !(activity.allChannels.get(i) instanceof DeviceGroup))
        {
            // For example, with group 2 open, tapping group 5 collapses 2, expands 5 and stores 5.
            // Tapping 5 again collapses it and stores -1.
            if(-1 == activity.lastSelectedIndex)
            {
                activity.channelListView.expandGroup(i);
                activity.channelListView.setSelectedGroup(i);
                activity.lastSelectedIndex = i;
            } else
            if(i == activity.lastSelectedIndex)
            {
                activity.channelListView.collapseGroup(activity.lastSelectedIndex);
                activity.lastSelectedIndex = -1;
            } else
            {
                activity.channelListView.collapseGroup(activity.lastSelectedIndex);
                activity.channelListView.expandGroup(i);
                activity.channelListView.setSelectedGroup(i);
                activity.lastSelectedIndex = i;
            }
        } else
        {
            ChannelGroup channelgroup = (ChannelGroup)activity.allChannels.get(i);
            CheckBoxImageView checkboximageview = (CheckBoxImageView)view.findViewById(R.id.channel_listitem_state_imageview);
            // Type 0 when no channel is checked, 1 when hasCheckedChild reports true, and 2
            // otherwise. In multi-window mode this type is passed to onCheckChanged.
            if(channelgroup.isNoneChecked())
                checkboximageview.setCheckBoxType(0);
            else
            if(channelgroup.hasCheckedChild())
                checkboximageview.setCheckBoxType(1);
            else
                checkboximageview.setCheckBoxType(2);
            if(!activity.singleWindowMode)
                activity.onCheckChanged(true, i, checkboximageview.getCheckBoxType());
            else
                PlaybackChannelListActivity.selectSingleChannel(activity, i, 0);
        }
        // Returning true consumes the click, so expanding and collapsing happen only through the
        // calls above.
        return true;
    }
}
