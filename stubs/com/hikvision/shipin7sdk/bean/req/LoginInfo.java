// Stand-in for the cloud SDK's login request: account (user name, phone or e-mail), password, picture code
// and SMS code, plus the context the terminal's hardware code is taken from.
package com.hikvision.shipin7sdk.bean.req;

import android.content.Context;

public class LoginInfo {
	private final Context context;
	private final String account;
	private final String password;
	private final String imageCode;
	private final String smsCode;

	public LoginInfo(Context context, String account, String password, String imageCode, String smsCode) {
		this.context = context;
		this.account = account;
		this.password = password;
		this.imageCode = imageCode;
		this.smsCode = smsCode;
	}

	public Context getContext() {
		return context;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getImageCode() {
		return imageCode;
	}

	public String getSmsCode() {
		return smsCode;
	}
}
