// Stand-in for the cloud stream client's stream request: channel, stream type, device and server addresses,
// client session, serial, keys and operation code.
package com.hik.CASClient;

public class ST_STREAM_INFO {
	public int iChannel;
	public int iStreamType;
	public int iDevCmdPort;
	public int iDevStreamPort;
	public int enEncryptType;
	public int iServerPort;
	public String szClientSession;
	public String szDevIP;
	public String szDevSerial;
	public String szPermanetkey;
	public String szKey;
	public String szOperationCode;
	public String szServerIP;
}
