// Stand-in for the recorder SDK's live-view data callback (data type 1 = stream header, 2 = data).
package com.hikvision.netsdk;

public interface RealPlayCallBack {
	void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
