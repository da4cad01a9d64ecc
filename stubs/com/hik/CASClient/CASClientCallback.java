// Stand-in for the cloud stream client's callback: stream data (type 1 header, 2 data, 100 end of playback
// data) and messages.
package com.hik.CASClient;

public interface CASClientCallback {
	void onDataCallBack(int sessionHandle, int userData, int dataType, byte[] data, int length);

	void onMessageCallBack(int sessionHandle, int userData, int messageType, int param1, int param2, int param3);
}
