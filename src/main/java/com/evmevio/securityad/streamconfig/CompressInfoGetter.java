/*
 * Callback that createStream gives to a StreamConfig for reading a channel's compression settings
 * from the device. It holds one login count of the device for the read and fills info from the
 * configuration of config.index, not from the channel argument. It returns 0 on success or an
 * error code otherwise, and marks the camera's stream settings as modified only on success.
 */
package com.evmevio.securityad.streamconfig;

import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.mobile.streamconfig.IGetCompressInfo;

final class CompressInfoGetter implements IGetCompressInfo {
    final StreamControllerImpl owner;

    private final DeviceConfig device;
    private final CameraEntity config;

    CompressInfoGetter(StreamControllerImpl outer, DeviceConfig camera, CameraEntity cam) {
        owner = outer;
        device = camera;
        config = cam;
    }

    @Override
    public int GetCompressInfoImpl(int channel, NET_DVR_COMPRESSIONCFG_V30 info) {
        HCNetSDK reader = HCNetSDK.getInstance();

        if (!ChannelManager.getInstance().acquireLogin(device)) {
            int err = ErrorReporter.getInstance().getLastError();
            // A zero last error becomes -1, so a failed login never returns the success value 0.
            if (0 == err) {
                err = -1;
            }
            return err;
        }

        if (!reader.NET_DVR_GetDVRConfig(device.loginId,
                HCNetSDK.NET_DVR_GET_COMPRESSCFG_V30, config.index, info)) {
            ChannelManager.getInstance().releaseLogin(device);
            return reader.NET_DVR_GetLastError();
        }

        ChannelManager.getInstance().releaseLogin(device);

        // Set only after a successful read. loadStreamSettings checks this flag.
        config.streamSettings.modified = true;
        return 0;
    }
}
