// Stand-in for the cloud SDK's device entry of an account's device list: name, serial, verification-code
// hash, online state, and the addresses of the device and of the cloud servers that relay it.
package com.hikvision.shipin7sdk.bean.resp;

public class DeviceItem {
	private final String name;
	private final String deviceSerialNo;
	private final String encryptPwd;
	private final int isEncrypt;
	private final boolean online;
	private final String casIp;
	private final int casPort;
	private final String deviceIP;
	private final int devicePort;
	private final int streamPort;
	private final String localIp;
	private final int localCmdPort;
	private final int localStreamPort;
	private final int upnp;
	private final int belongNo;
	private final String belongSerial;
	private final String vtmDomain;
	private final int vtmPort;

	public DeviceItem(String name, String deviceSerialNo, String encryptPwd, int isEncrypt, boolean online,
			String casIp, int casPort, String deviceIP, int devicePort, int streamPort, String localIp,
			int localCmdPort, int localStreamPort, int upnp, int belongNo, String belongSerial,
			String vtmDomain, int vtmPort) {
		this.name = name;
		this.deviceSerialNo = deviceSerialNo;
		this.encryptPwd = encryptPwd;
		this.isEncrypt = isEncrypt;
		this.online = online;
		this.casIp = casIp;
		this.casPort = casPort;
		this.deviceIP = deviceIP;
		this.devicePort = devicePort;
		this.streamPort = streamPort;
		this.localIp = localIp;
		this.localCmdPort = localCmdPort;
		this.localStreamPort = localStreamPort;
		this.upnp = upnp;
		this.belongNo = belongNo;
		this.belongSerial = belongSerial;
		this.vtmDomain = vtmDomain;
		this.vtmPort = vtmPort;
	}

	public String getName() {
		return name;
	}

	public String getDeviceSerialNo() {
		return deviceSerialNo;
	}

	/** MD5(MD5(verification code)) as hex, or "" when the device has no code. */
	public String getEncryptPwd() {
		return encryptPwd;
	}

	public int getIsEncrypt() {
		return isEncrypt;
	}

	public boolean isOnline() {
		return online;
	}

	public String getCasIp() {
		return casIp;
	}

	public int getCasPort() {
		return casPort;
	}

	public String getDeviceIP() {
		return deviceIP;
	}

	public int getDevicePort() {
		return devicePort;
	}

	public int getStreamPort() {
		return streamPort;
	}

	public String getLocalIp() {
		return localIp;
	}

	public int getLocalCmdPort() {
		return localCmdPort;
	}

	public int getLocalStreamPort() {
		return localStreamPort;
	}

	public int getUpnp() {
		return upnp;
	}

	public int getBelongNo() {
		return belongNo;
	}

	public String getBelongSerial() {
		return belongSerial;
	}

	public String getVtmDomain() {
		return vtmDomain;
	}

	public int getVtmPort() {
		return vtmPort;
	}
}
