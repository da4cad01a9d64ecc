// Stand-in for the cloud SDK's registration request. Of the 13 values the stand-in service uses the user
// name, password (and its repeat), phone (slot 7), SMS/e-mail code (slot 8), e-mail (slot 11) and the
// terminal's hardware code (slot 12).
package com.hikvision.shipin7sdk;

public class SDKRegistInfo {
	final String userName;
	final String password;
	final String confirmPassword;
	final String phone;
	final String code;
	final String email;
	final String hardwareCode;

	public SDKRegistInfo(String userName, String password, String confirmPassword, int userType, String areaCode,
			String countryCode, String phone, String code, String nickName, String realName, String email,
			String hardwareCode, String displayName) {
		this.userName = userName;
		this.password = password;
		this.confirmPassword = confirmPassword;
		this.phone = phone;
		this.code = code;
		this.email = email;
		this.hardwareCode = hardwareCode;
	}
}
