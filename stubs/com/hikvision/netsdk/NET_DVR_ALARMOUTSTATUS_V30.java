// Stand-in for the recorder SDK's alarm output states: Output[i] is 1 while output i is on.
package com.hikvision.netsdk;

public class NET_DVR_ALARMOUTSTATUS_V30 {
	public byte[] Output = new byte[64];
}
