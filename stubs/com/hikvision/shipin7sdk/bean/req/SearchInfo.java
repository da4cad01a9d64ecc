// Stand-in for the cloud SDK's "search device by serial" request.
package com.hikvision.shipin7sdk.bean.req;

public class SearchInfo {
	private String deviceSerial;

	public SearchInfo() {
	}

	public void setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}
}
