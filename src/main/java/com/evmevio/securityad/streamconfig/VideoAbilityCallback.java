/*
 * Callback that createStream gives to a StreamConfig for a channel's video ability XML. It returns
 * StreamControllerImpl.getVideoAbilityXml for the stored device and camera, ignoring the channel
 * argument, so it returns null on failure.
 */
package com.evmevio.securityad.streamconfig;

import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.mobile.streamconfig.IGetVideoAbility;

final class VideoAbilityCallback implements IGetVideoAbility {
    final StreamControllerImpl owner;

    private final DeviceConfig device;
    private final CameraEntity config;

    VideoAbilityCallback(StreamControllerImpl outer, DeviceConfig camera, CameraEntity cam) {
        owner = outer;
        device = camera;
        config = cam;
    }

    @Override
    public String GetVideoAbilityImpl(int channel) {
        return owner.getVideoAbilityXml(device, config);
    }

}
