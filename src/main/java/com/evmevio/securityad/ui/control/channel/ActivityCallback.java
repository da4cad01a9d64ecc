/*
 * Resettable hook that, on reset, has the bound channel activity refresh its channel list.
 */
package com.evmevio.securityad.ui.control.channel;

import com.evmevio.securityad.ui.component.Resettable;

final class ActivityCallback
    implements Resettable
{

    ActivityCallback(BaseChannelActivity basechannelactivity)
    {
        super();
        activity = basechannelactivity;
    }

    @Override
    public final void reset()
    {
        activity.refreshChannels();
    }

    final BaseChannelActivity activity;
}
