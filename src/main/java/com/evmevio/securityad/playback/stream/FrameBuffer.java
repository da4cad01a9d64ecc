package com.evmevio.securityad.playback.stream;

/**
 * A JPEG frame: byteCount bytes of data, and the picture's width and height.
 */
public final class FrameBuffer {
    // ~ Static/Instance fields ==================================================================
    public byte[] data = null;
    public int byteCount = 0;
    public int width = 0;
    public int height = 0;
}
