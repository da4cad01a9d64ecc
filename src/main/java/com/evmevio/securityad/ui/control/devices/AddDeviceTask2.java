/*
 * Checks one device by taking and then releasing a login through ChannelManager, then joins a
 * countdown shared with ScanResultActivity under its lockTag. Each finishing task lowers
 * addedCount while it is above one. The task that finds it at one or below posts
 * AddSucceedNotifier to the activity's handler.
 */
package com.evmevio.securityad.ui.control.devices;

import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.entity.DeviceConfig;

public final class AddDeviceTask2
    implements Runnable
{

    public AddDeviceTask2(ScanResultActivity scanresultactivity, DeviceConfig deviceconfig)
    {
        activity = scanresultactivity;
        added = false;
        device = deviceconfig;
    }

    public final void run()
    {
        // added becomes true only when the login could be acquired, and that login is released
        // straight away.
        if(ChannelManager.getInstance().acquireLogin(device))
        {
            ChannelManager.getInstance().releaseLogin(device);
            added = true;
        }
        synchronized(activity.lockTag)
        {
            // Example: three tasks start with addedCount 3. The first two lower it to 2 and then
            // 1, and the third sees 1 and posts the notifier whether or not its own login
            // succeeded.
            if(activity.addedCount > 1)
            {
                ScanResultActivity scanresultactivity = activity;
                scanresultactivity.addedCount = scanresultactivity.addedCount - 1;
            } else
            {
                activity.handler.post(new AddSucceedNotifier(this));
            }
        }
        System.out.println((new StringBuilder(String.valueOf(device.getName()))).append(" executed OK!").toString());
    }

    final ScanResultActivity activity;
    public boolean added;
    public DeviceConfig device;
}
