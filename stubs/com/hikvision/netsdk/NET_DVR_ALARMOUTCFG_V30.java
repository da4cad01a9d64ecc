// Stand-in for the recorder SDK's settings of one alarm output; only its name is carried.
package com.hikvision.netsdk;

public class NET_DVR_ALARMOUTCFG_V30 {
	/** NUL-terminated output name in the device's charset (GB2312). */
	public byte[] sAlarmOutName = new byte[32];
}
