// Stand-in for the QR-code helper library that turns the text of a scanned device code into device
// entries. The makers' format is not known here, so this reads the plainest text carrying the fields
// of QrDeviceInfo: one device per line (lines end with \n, \r\n or \r), seven comma-separated fields
//     name,address,type,domain,port,user,password
// e.g. "Shop NVR,127.0.0.1,0,,8000,admin,12345" or "Home,127.0.0.1,3,standin-nvr,7071,admin,12345".
// type: 0 IP address (address/port = the device), 2 IP Server, 3 DDNS (address/port = the resolve
// server, domain = the device's name or serial there). Spaces around the fields are dropped, except in
// the password, which may itself hold commas. Lines that do not fit (too few fields, type or port not
// a number) are skipped.
package com.mobile.qrcodeanalysis;

import java.util.ArrayList;
import java.util.List;

public class QrCodeAnalysis {
	private static QrCodeAnalysis instance;

	private QrCodeAnalysis() {
	}

	public static synchronized QrCodeAnalysis getInstance() {
		if (instance == null) {
			instance = new QrCodeAnalysis();
		}
		return instance;
	}

	/** The devices in the text; an empty array when there are none. */
	public QrDeviceInfo[] getDeviceList(String text) {
		List<QrDeviceInfo> devices = new ArrayList<QrDeviceInfo>();
		if (text != null) {
			for (String line : text.split("\r\n|\r|\n")) {
				String[] f = line.split(",", 7);
				if (f.length < 7) {
					continue;
				}
				try {
					int type = Integer.parseInt(f[2].trim());
					int port = Integer.parseInt(f[4].trim());
					devices.add(new QrDeviceInfo(f[0].trim(), f[1].trim(), type, f[3].trim(), port, f[5].trim(), f[6]));
				} catch (NumberFormatException e) {
					// not a device line
				}
			}
		}
		return devices.toArray(new QrDeviceInfo[0]);
	}
}
