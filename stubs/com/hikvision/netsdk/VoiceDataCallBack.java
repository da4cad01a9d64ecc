// Stand-in for the recorder SDK's voice-talk callback: audio coming from the device (byAudioFlag 1).
package com.hikvision.netsdk;

public interface VoiceDataCallBack {
	void fVoiceDataCallBack(int lVoiceComHandle, byte[] pRecvDataBuffer, int dwBufSize, int byAudioFlag);
}
