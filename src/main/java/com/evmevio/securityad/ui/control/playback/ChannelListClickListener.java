/*
 * One click handler serves all the buttons on the channel list screen. The left button and the
 * title view finish the activity, and the start button begins playback. A tap on a time row hands
 * off to the time layout handler, and a tap on the picker area clears the time selection. Taps
 * related to time are ignored while timePickerPanel.dirty is set.
 */
package com.evmevio.securityad.ui.control.playback;

import android.view.View;

final class ChannelListClickListener
    implements android.view.View.OnClickListener
{

    final PlaybackChannelListActivity activity;

    ChannelListClickListener(PlaybackChannelListActivity playbackchannellistactivity)
    {
        super();
        activity = playbackchannellistactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if(view == activity.leftButton)
            activity.finish();
        else
        if(view != activity.startTimeLayout && view != activity.endTimeLayout && view != activity.startTimeMask && view != activity.endTimeMask)
        {
            if(view == activity.startButton)
                PlaybackChannelListActivity.startPlayback(activity);
            else
            if(view == activity.titleLeftView)
                activity.finish();
            else
            if(view == activity.timePickerLayout && !activity.timePickerPanel.dirty)
                activity.clearTimeSelection();
        } else
        if(!activity.timePickerPanel.dirty)
        {
            // After the time row is handled, the list is scrolled back to its first row.
            PlaybackChannelListActivity.onTimeLayoutClick(activity, view);
            activity.channelListView.setSelection(0);
        }
    }
}
