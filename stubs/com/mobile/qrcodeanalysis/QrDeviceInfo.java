// Stand-in for the QR-code helper library's device entry: one device read from a scanned code (see
// QrCodeAnalysis for the text format).
package com.mobile.qrcodeanalysis;

public class QrDeviceInfo {
	private final String deviceName;
	private final String address;
	private final int regType;
	private final String domainName;
	private final int port;
	private final String userName;
	private final String password;

	QrDeviceInfo(String deviceName, String address, int regType, String domainName, int port, String userName,
			String password) {
		this.deviceName = deviceName;
		this.address = address;
		this.regType = regType;
		this.domainName = domainName;
		this.port = port;
		this.userName = userName;
		this.password = password;
	}

	public String getDeviceName() {
		return deviceName;
	}

	/** The device's IP address (type 0) or the resolve server's address (types 2 and 3). */
	public String getaddress() {
		return address;
	}

	/** 0 IP address, 2 IP Server, 3 DDNS. */
	public int getRegType() {
		return regType;
	}

	/** The name (or serial) the resolve server knows the device by; empty for type 0. */
	public String getDomainName() {
		return domainName;
	}

	/** The device port (type 0) or the resolve server's port (types 2 and 3). */
	public int getport() {
		return port;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
