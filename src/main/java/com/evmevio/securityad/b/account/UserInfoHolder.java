/*
 * Wraps the SDK UserDto that AccountManager stores after an accepted login.
 */
package com.evmevio.securityad.b.account;

import com.hikvision.shipin7sdk.bean.resp.UserDto;

public final class UserInfoHolder {
	public UserDto userInfo;

	public UserInfoHolder(UserDto userInfo) {
		this.userInfo = userInfo;
	}
}
