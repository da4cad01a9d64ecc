/*
 * When a refresh load finishes, it reloads the groups, redraws the list and then ends the list's
 * refresh indicator.
 */
package com.evmevio.securityad.ui.control.channel;

final class RefreshListener
    implements OnLoadFinishListener
{

    RefreshListener(BaseChannelActivity basechannelactivity)
    {
        super();
        activity = basechannelactivity;
    }

    @Override
    public final void onLoadFinished()
    {
        activity.loadGroups();
        activity.adapter.notifyDataSetChanged();
        activity.channelListView.finishRefresh();
    }

    final BaseChannelActivity activity;
}
