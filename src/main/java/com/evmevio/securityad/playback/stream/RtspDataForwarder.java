/*
 * Adapts the RTSP client callback to an RtspPlayer: every data packet goes to onStreamData with
 * its type and length, and message callbacks are dropped.
 */
package com.evmevio.securityad.playback.stream;

import com.hik.RtspClient.RtspClientCallback;

final class RtspDataForwarder implements RtspClientCallback {
    final RtspPlayer target;

    RtspDataForwarder(RtspPlayer player) {
        target = player;
    }

    @Override
    public final void onDataCallBack(int i, int dataType, byte[] stream, int len, int i1, int i2,
                                     int i3) {
        String sb = "CustomLog rtsp datatype: " + dataType;
        target.onStreamData(dataType, stream, len);
    }


    @Override
    public void onMessageCallBack(int i, int i1, int i2, int i3, int i4) {

    }
}
