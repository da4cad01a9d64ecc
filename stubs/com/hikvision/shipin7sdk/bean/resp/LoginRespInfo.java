// Stand-in for the cloud SDK's answer to a login: the signed-in user.
package com.hikvision.shipin7sdk.bean.resp;

public class LoginRespInfo {
	private final UserDto userInfo;

	public LoginRespInfo(UserDto userInfo) {
		this.userInfo = userInfo;
	}

	public UserDto getUserInfo() {
		return userInfo;
	}
}
