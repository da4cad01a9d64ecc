// Stand-in for the streaming-gateway (RTSP) client's callback: stream data (type 1 header, 2 data) and
// messages (256 = playback reached the end).
package com.hik.RtspClient;

public interface RtspClientCallback {
	void onDataCallBack(int handle, int dataType, byte[] data, int length, int userData, int reliableFlag,
			int streamId);

	void onMessageCallBack(int handle, int messageType, int subCode, int userData, int mediaType);
}
