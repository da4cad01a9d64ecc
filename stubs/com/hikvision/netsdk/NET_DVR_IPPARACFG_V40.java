// Stand-in for the recorder SDK's IP-access settings of one group of 64 channels: which analog and
// which IP channels are enabled.
package com.hikvision.netsdk;

public class NET_DVR_IPPARACFG_V40 {
	public byte[] byAnalogChanEnable = new byte[64];
	public Channel[] struIPChanInfo = new Channel[64];

	public NET_DVR_IPPARACFG_V40() {
		for (int i = 0; i < struIPChanInfo.length; i++) {
			struIPChanInfo[i] = new Channel();
		}
	}

	/** One IP channel slot. */
	public static class Channel {
		public byte byEnable;
	}
}
