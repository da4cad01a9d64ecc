// Stand-in for the stream-settings helper library's stream parameters: resolution, frame rate and
// bitrate values (as the device's compression settings hold them) of the main (0) and sub (1) stream.
package com.mobile.streamconfig;

public class StreamPara {
	private final int[] resolution = new int[2];
	private final int[] frameRate = new int[2];
	private final int[] bitrate = new int[2];

	StreamPara() {
	}

	public int GetResolution(int streamType) {
		return resolution[slot(streamType)];
	}

	public void SetResolution(int streamType, int value) {
		resolution[slot(streamType)] = value;
	}

	public int GetFrameRate(int streamType) {
		return frameRate[slot(streamType)];
	}

	public void SetFrameRate(int streamType, int value) {
		frameRate[slot(streamType)] = value;
	}

	public int GetBitrate(int streamType) {
		return bitrate[slot(streamType)];
	}

	public void SetBitrate(int streamType, int value) {
		bitrate[slot(streamType)] = value;
	}

	/** 1 is the sub stream, anything else the main stream. */
	private static int slot(int streamType) {
		return streamType == 1 ? 1 : 0;
	}
}
