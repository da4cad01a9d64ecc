// Stand-in for the recorder SDK's network settings: HTTP port, the addresses of two network cards and
// of PPPoE.
package com.hikvision.netsdk;

public class NET_DVR_NETCFG_V30 {
	public int wHttpPortNo;
	public EtherNet[] struEtherNet = { new EtherNet(), new EtherNet() };
	public PPPoE struPPPoE = new PPPoE();

	/** One network card. */
	public static class EtherNet {
		public IpAddress struDVRIP = new IpAddress();
	}

	/** The PPPoE link. */
	public static class PPPoE {
		public IpAddress struPPPoEIP = new IpAddress();
	}

	/** A NUL-terminated dotted IPv4 address. */
	public static class IpAddress {
		public byte[] sIpV4 = new byte[16];
	}
}
