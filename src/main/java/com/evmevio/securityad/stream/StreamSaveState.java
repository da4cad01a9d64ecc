/*
 * Holds the converter handle, a 40-byte buffer and the last status code for one StreamSaver;
 * handle -1 means no conversion is open.
 */
package com.evmevio.securityad.stream;

/**
 * 媒体流存储状态封装类
 */
public final class StreamSaveState {
    public int handle;
    public byte[] buffer;
    public int status;

    public StreamSaveState() {
        this.handle = -1;
        this.buffer = new byte[40];
        this.status = 0;
    }
}
