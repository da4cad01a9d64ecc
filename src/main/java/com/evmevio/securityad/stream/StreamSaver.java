/*
 * Feeds media data into a StreamConvert handle and stops it, keeping error codes in errorCode.
 * Each instance owns a StorageWatcher that ticks through SaverRegistry, and stopStream unregisters
 * it. Both public methods are synchronized on the saver and fail with 5607 unless opened is true
 * and the handle is not -1.
 */
package com.evmevio.securityad.stream;

import com.hik.streamconvert.StreamConvert;

import java.io.File;

/**
 * 媒体流存储,把视频流转换写入文件
 */
public final class StreamSaver implements StreamMarker {
    public StreamSaveState state;
    public boolean opened;
    public File outputFile;
    public PlaySource rolloverCallback;
    public StreamTickListener listener;
    public int errorCode;
    public boolean storageLow;

    public StreamSaver() {
        this.state = new StreamSaveState();
        this.opened = false;
        this.outputFile = null;
        this.rolloverCallback = null;
        this.listener = null;
        this.errorCode = 0;
        this.storageLow = false;
        // Created once per saver, so stopStream can remove this same object from SaverRegistry.
        this.listener = new StorageWatcher(this);
    }

    public final synchronized boolean stopStream() {

        if (!this.opened) {
            this.errorCode = 5607;
        } else {
            StreamSaveState state = this.state;
            boolean ok = false;

            if (-1 == state.handle) {
                state.status = 5607;
                ok = false;
            } else {
                // Stop must succeed before Release. If either fails, the handle and the opened
                // flag are kept, so the stream stays open and the call can be retried.
                if (!StreamConvert.getInstance().Stop(state.handle)) {
                    state.status = 5607;
                } else if (!StreamConvert.getInstance().Release(state.handle)) {
                    state.status = 5607;
                } else {
                    state.handle = -1;
                    ok = true;
                }
            }
            if (ok == false) {
                this.errorCode = state.status;
            } else {
                // The watcher is unregistered and the file reference cleared only after a full
                // release.
                SaverRegistry.getInstance().removeListener(this.listener);

                this.opened = false;
                this.outputFile = null;

                return true;
            }
        }

        return false;
    }

    public final synchronized boolean inputData(byte[] bufArr, int i) {

        if (!this.opened) {
            this.errorCode = 5607;
        } else {
            StreamSaveState state = this.state;
            boolean ok = false;

            if (-1 == state.handle) {
                state.status = 5607;
            } else {
                // i is passed as the data length. An SDK refusal is recorded as 5502 rather than
                // 5607.
                if (!StreamConvert.getInstance().InputData(state.handle, 0, bufArr, i)) {
                    state.status = 5502;
                } else {
                    ok = true;
                }
            }

            if (ok == false) {
                this.errorCode = state.status;
            } else {
                return true;
            }
        }

        return false;
    }


}
