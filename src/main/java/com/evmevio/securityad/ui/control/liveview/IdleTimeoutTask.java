/*
 * Runs five seconds after PlayItem.setKeepAlive(true) and reschedules itself on the main handler
 * while the item was active within the last five seconds. Once the item has been idle that long,
 * it calls showChannelInfo.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.ui.control.util.ViewUtils;

public final class IdleTimeoutTask implements Runnable
{
    final PlayItem owner;

    public IdleTimeoutTask(PlayItem playItem)
    {
        this.owner = playItem;
    }

    @Override
    public final void run()
    {
        if (owner.keepAlive)
        {
            // 5秒内有过激活则重新计时
            long elapsedTime = System.currentTimeMillis() - owner.lastActiveTime;
            // Example: active at 0 and again at 3000 ms; the run at 5000 sees 2000 ms and reposts,
            // and the run at 10000 sees 7000 ms and proceeds.
            if (elapsedTime < 5000)
            {
                CustomApplication.getInstance().getMainHandler().postDelayed(new IdleTimeoutTask(owner), 5000);
                return;
            }
            
            ViewUtils.showChannelInfo(owner, owner.camera, owner.deviceInfo);
        }

        // Clearing the flag lets the next setKeepAlive(true) schedule a fresh task, including when
        // keepAlive was already false.
        owner.hideScheduled = false;
    }
}
