/*
 * Passes every CAS client data callback, whatever its type, straight to an RtspPlayer's
 * onStreamData. Message callbacks are dropped.
 */
package com.evmevio.securityad.playback.stream;

import com.hik.CASClient.CASClientCallback;

final class CasDataForwarder implements CASClientCallback {
    final RtspPlayer target;

    CasDataForwarder(RtspPlayer player) {
        target = player;
    }

    @Override
    public void onDataCallBack(int i, int i1, int dataType, byte[] stream, int len) {
        String sb = "CustomLog cas datatype: " + dataType;
        target.onStreamData(dataType, stream, len);

    }

    @Override
    public void onMessageCallBack(int i, int i1, int i2, int i3, int i4, int i5) {

    }
}
