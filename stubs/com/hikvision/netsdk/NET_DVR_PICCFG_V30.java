// Stand-in for the recorder SDK's picture settings of a channel; only the channel name is carried.
package com.hikvision.netsdk;

public class NET_DVR_PICCFG_V30 {
	/** NUL-terminated channel name in the device's charset (GB2312). */
	public byte[] sChanName = new byte[32];
}
