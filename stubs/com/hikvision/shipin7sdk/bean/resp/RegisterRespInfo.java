// Stand-in for the cloud SDK's answer to a registration: the account that was created.
package com.hikvision.shipin7sdk.bean.resp;

public class RegisterRespInfo {
	private final String userName;

	public RegisterRespInfo(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
