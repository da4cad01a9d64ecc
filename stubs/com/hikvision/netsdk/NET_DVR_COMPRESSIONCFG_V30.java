// Stand-in for the recorder SDK's compression settings of a channel: resolution, frame rate and
// bitrate of the main and the sub stream.
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSIONCFG_V30 {
	public Stream mainStream = new Stream();
	public Stream subStream = new Stream();

	/**
	 * One stream. resolution is the device's resolution code (1-based position in its resolution
	 * list), frameRate is frames per second, bitrate is 0x80000000 | bits per second.
	 */
	public static class Stream {
		public int resolution;
		public int frameRate;
		public int bitrate;
	}
}
