// Stand-in for the cloud stream client's "basic device information" answer of a device on the local network.
package com.hik.CASClient;

public class ST_DEV_BASIC_INFO {
	public String szDevSerial;
}
