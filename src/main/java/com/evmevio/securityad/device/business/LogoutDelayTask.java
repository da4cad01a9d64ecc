/*
 * A Runnable started by releaseLogin() when a device's login count reaches zero. It waits three
 * seconds, then takes loginId's lock and logs out only if the count is still zero and a session id
 * remains.
 */
package com.evmevio.securityad.device.business;

import com.evmevio.securityad.entity.DeviceConfig;
import com.hikvision.netsdk.HCNetSDK;

final class LogoutDelayTask implements Runnable {

    private final DeviceConfig device;

    final /*synthetic*/ ChannelManager owner;

    LogoutDelayTask(ChannelManager owner, DeviceConfig device) {
        this.owner = owner;
        this.device = device;
    }


    @Override
    public final void run() {
        // 延时三秒钟注销操作，便于可能的下一个操作而不需要重新登陆
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (this.device.loginLock) {
            // Checking both values again under the lock lets a login taken during the wait, or an
            // earlier logoutImmediately(), cancel this logout.
            if (device.loginCount == 0 && device.loginId >= 0) {
                String logInfo = "logoutAfterDelay() 正执行登出操作" + device.getName() + " 登陆计数：" + device.loginCount;
                HCNetSDK.getInstance().NET_DVR_Logout_V30(device.loginId);
                device.loginId = -1;
            }
        }
    }
}
