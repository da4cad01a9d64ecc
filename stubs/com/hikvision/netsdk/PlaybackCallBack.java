// Stand-in for the recorder SDK's playback data callback (data type 1 = stream header, 2 = data).
package com.hikvision.netsdk;

public interface PlaybackCallBack {
	void fPlayDataCallBack(int iPlaybackHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
