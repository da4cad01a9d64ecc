/*
 * Feeds each net SDK playback data packet, with its type and length, into the owning
 * HikPlaybackTask's onStreamData.
 */
package com.evmevio.securityad.playback.stream;

import com.hikvision.netsdk.PlaybackCallBack;

final class HikPlaybackCallback implements PlaybackCallBack {
    final HikPlaybackTask target;

    HikPlaybackCallback(HikPlaybackTask task) {
        target = task;
    }

    @Override
    public final void fPlayDataCallBack(int i, int dataType, byte[] stream, int len) {
        target.onStreamData(dataType, stream, len);
    }
}
