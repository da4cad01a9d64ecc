// Stand-in for the recorder SDK's UPnP port-mapping state; dwStatus 3 means the mapping to
// wExternalPort is in effect.
package com.hikvision.netsdk;

public class NET_DVR_UPNP_NAT_STATE {
	public PortState[] strUpnpPort = { new PortState(), new PortState() };

	/** One mapped port (0: HTTP, 1: command port). */
	public static class PortState {
		public int dwStatus;
		public int wExternalPort;
	}
}
