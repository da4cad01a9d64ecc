// Stand-in for the recorder SDK's login answer: serial number, channel counts and start numbers,
// alarm outputs.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
	/** NUL-terminated serial number. */
	public byte[] sSerialNumber = new byte[48];
	public byte byAlarmOutPortNum;
	/** Analog channels and the number of the first one. */
	public byte byChanNum;
	public byte byStartChan;
	/** IP channels: byHighDChanNum * 256 + byIPChanNum, the first numbered byStartDChan. */
	public byte byIPChanNum;
	public byte byHighDChanNum;
	public byte byStartDChan;
	public byte byZeroChanNum;
}
