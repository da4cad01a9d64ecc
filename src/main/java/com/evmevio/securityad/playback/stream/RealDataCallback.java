/*
 * Forwards each block from the HCNetSDK real-play callback to its RealPlayer's onStreamData,
 * passing type, buffer and size. RealPlayer creates one per player and gives it to both its
 * zero-channel and normal real-play calls.
 */
package com.evmevio.securityad.playback.stream;

import com.hikvision.netsdk.RealPlayCallBack;

/**
 * 以下回调函数中，数据共享给播放库
 */
final class RealDataCallback implements RealPlayCallBack {
    // ~ Static/Instance fields ==================================================================
    final RealPlayer owner;

    // ~ Constructor =============================================================================
    RealDataCallback(RealPlayer owner) {
        this.owner = owner;
    }

    // ------------------------------------------------------------
    // RealPlayCallBack Implements
    // ------------------------------------------------------------
    @Override
    public final void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize) {
        // The real-play handle is not passed on; the owner alone decides what to do with the
        // block.
        owner.onStreamData(iDataType, pDataBuffer, iDataSize);
    }
}
