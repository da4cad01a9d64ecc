// Stand-in for the recorder SDK's answer of a resolve (IP Server / DDNS) server: device address and
// port.
package com.hikvision.netsdk;

public class NET_DVR_RESOLVE_DEVICEINFO {
	/** NUL-terminated address. */
	public byte[] sGetIP = new byte[64];
	public int dwPort;
}
