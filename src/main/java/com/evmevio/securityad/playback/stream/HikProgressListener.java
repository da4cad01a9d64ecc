/*
 * Polled through the task poll thread for a HikPlaybackTask. When the net SDK reports playback
 * position 100, it sets opened and sends the decoder an end-of-data input; on every poll it
 * reports the device time as progress.
 */
package com.evmevio.securityad.playback.stream;

import com.evmevio.securityad.util2.CameraSdk;
import com.hikvision.netsdk.HCNetSDK;

import org.MediaPlayer.PlayM4.Player;

final class HikProgressListener implements CameraSdk {
    final HikPlaybackTask target;

    HikProgressListener(HikPlaybackTask task) {
        target = task;
    }

    @Override
    public final void onPoll() {
        if (HCNetSDK.getInstance().NET_DVR_GetPlayBackPos(target.pendingHandle) == 100.0f) {
            target.opened = true;
            Player.getInstance().inputData(target.port, null, -1);
        }
        long readDeviceTime = target.readDeviceTime();
        if (target.progressCallback != null) {
            target.progressCallback.onProgress(readDeviceTime);
        }
    }
}
