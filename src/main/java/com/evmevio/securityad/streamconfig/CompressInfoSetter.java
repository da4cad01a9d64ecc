/*
 * Callback that createStream gives to a StreamConfig for writing a channel's compression settings
 * to the device. It takes one login count of the device, sends info as the configuration of
 * config.index (ignoring the channel argument), and releases the count on both outcomes. It
 * returns 0 on success, the SDK's last error on a failed write, or the login error.
 */
package com.evmevio.securityad.streamconfig;

import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.mobile.streamconfig.ISetCompressInfo;

final class CompressInfoSetter implements ISetCompressInfo {
    final StreamControllerImpl owner;

    private final DeviceConfig device;
    private final CameraEntity config;

    CompressInfoSetter(StreamControllerImpl outer, DeviceConfig camera, CameraEntity cam) {
        owner = outer;
        device = camera;
        config = cam;
    }

    @Override
    public int SetCompressInfoImpl(int channel, NET_DVR_COMPRESSIONCFG_V30 info) {
        HCNetSDK reader = HCNetSDK.getInstance();

        if (!ChannelManager.getInstance().acquireLogin(device)) {
            int err = ErrorReporter.getInstance().getLastError();
            // Zero becomes -1, so a failed login is not read as success.
            if (0 == err) {
                err = -1;
            }
            return err;
        }

        if (!reader.NET_DVR_SetDVRConfig(device.loginId,
                HCNetSDK.NET_DVR_SET_COMPRESSCFG_V30,
                config.index,
                info)) {
            ChannelManager.getInstance().releaseLogin(device);
            return reader.NET_DVR_GetLastError();
        }

        ChannelManager.getInstance().releaseLogin(device);
        return 0;
    }
}
