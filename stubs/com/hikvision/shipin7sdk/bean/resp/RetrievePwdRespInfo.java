// Stand-in for the cloud SDK's answer to "send a code to reset the password": where the code went.
package com.hikvision.shipin7sdk.bean.resp;

public class RetrievePwdRespInfo {
	private final String phoneNumber;

	public RetrievePwdRespInfo(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
