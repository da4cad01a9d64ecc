package com.evmevio.securityad.playback.stream;

/**
 * A byte buffer that holds frame data from offset for length bytes.
 */
public final class FrameBuffer {
    // ~ Static/Instance fields ==================================================================
    public byte[] data = null;
    public int offset = 0;
    public int length = 0;
    public int size = 0;
}
