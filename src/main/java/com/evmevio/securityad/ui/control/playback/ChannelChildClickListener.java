/*
 * Routes a tap on a channel row of the playback channel list to the activity. In single-window
 * mode the tapped channel becomes the only selection; otherwise its checked state is toggled.
 */
package com.evmevio.securityad.ui.control.playback;

import android.view.View;
import android.widget.ExpandableListView;

final class ChannelChildClickListener
    implements android.widget.ExpandableListView.OnChildClickListener
{

    final PlaybackChannelListActivity activity;

    ChannelChildClickListener(PlaybackChannelListActivity playbackchannellistactivity)
    {
        super();
        activity = playbackchannellistactivity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l)
    {
        // Both branches return false, so the click is reported as not consumed.
        if(activity.singleWindowMode)
        {
            PlaybackChannelListActivity.selectSingleChannel(activity, i, j);
            return false;
        } else
        {
            PlaybackChannelListActivity.toggleChannel(activity, i, j);
            return false;
        }
    }
}
