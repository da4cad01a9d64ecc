/*
 * Handler that ignores the message contents and reloads the bound activity's channel groups on the
 * thread of the Looper it was created on.
 */
package com.evmevio.securityad.ui.control.channel;

import android.os.Handler;
import android.os.Message;

public final class ChannelHandler extends Handler
{

    public ChannelHandler(BaseChannelActivity basechannelactivity)
    {
        super();
        activity = basechannelactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        activity.loadGroups();
    }

    final BaseChannelActivity activity;
}
