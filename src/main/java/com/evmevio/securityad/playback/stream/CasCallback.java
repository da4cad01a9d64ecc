/*
 * Routes CAS client data callbacks into a CasRtspPlayback; message callbacks are ignored.
 */
package com.evmevio.securityad.playback.stream;

import com.hik.CASClient.CASClientCallback;

import org.MediaPlayer.PlayM4.Player;

final class CasCallback implements CASClientCallback {
    final CasRtspPlayback target;

    CasCallback(CasRtspPlayback playback) {
        target = playback;
    }

    @Override
    public final void onDataCallBack(int i, int i1, int dataType, byte[] stream, int len) {
        String sb = "CustomLog CAS   dataType: " + dataType + " len: " + len;
        // Data type 100 is handled as end of data: dataPending makes pause2 and resume2 only
        // toggle the decoder, and the null, -1 input tells the decoder no more data follows.
        if (100 == dataType) {
            target.dataPending = true;
            Player.getInstance().inputData(target.port, null, -1);
        } else {
            target.onStreamData(dataType, stream, len);
        }
    }

    @Override
    public void onMessageCallBack(int i, int i1, int i2, int i3, int i4, int i5) {

    }
}
