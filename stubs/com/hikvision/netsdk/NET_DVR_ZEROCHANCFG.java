// Stand-in for the recorder SDK's zero-channel (mosaic) settings.
package com.hikvision.netsdk;

public class NET_DVR_ZEROCHANCFG {
	public byte byEnable;
}
