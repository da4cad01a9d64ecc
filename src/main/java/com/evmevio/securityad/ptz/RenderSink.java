/*
 * Declares the PTZ operations a player uses, split between handle-based calls and
 * StreamConfig2-based calls, with failure codes read through getLastError3.
 */
package com.evmevio.securityad.ptz;

import com.evmevio.securityad.player.model.Interval;
import com.evmevio.securityad.player.model.StreamConfig2;

public interface RenderSink {

    /**
     * 带速度的云台控制
     */
    boolean controlWithSpeed(int deviceId, boolean stop, int dwPTZCommand, int dwSpeed);

    /**
     * 云台控制
     */
    boolean ptzMove(StreamConfig2 streamConfig, Interval channelInfo, java.lang.String action, java.lang.String command, int speed);

    boolean ptzGotoPreset(StreamConfig2 streamConfig, Interval channelInfo, String action, java.lang.String command, int presetIndex);

    /**
     * In DefaultRenderSink this returns the code of the most recent failed call; a later success
     * does not reset it.
     */
    int getLastError3();

    boolean callPreset(int playHandle, int dwChannel, int index);
}
