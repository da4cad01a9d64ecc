/*
 * Declares the account side of the cloud SDK: setting it up with an app key and access token,
 * logging in and out, registering, checking accounts and codes, changing, resetting and retrieving
 * passwords, loading avatars, and reading account and server settings. Login progress is exposed
 * both as a LoginState value and through registered LoginStateListener callbacks.
 */
package com.evmevio.securityad.api;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evmevio.securityad.b.account.ServerInfoHolder;
import com.evmevio.securityad.b.account.UserInfoHolder;
import com.hikvision.shipin7sdk.bean.req.LoginInfo;
import com.hikvision.shipin7sdk.bean.resp.RegisterRespInfo;
import com.hikvision.shipin7sdk.bean.resp.RetrievePwdRespInfo;

public interface AccountApi {
	public boolean requestBindCode(String username, String password);

	public Drawable loadAvatar(String url);
	
	public void logout(boolean clearCloudChannels);
	
	public void initSdk(Context context,String appKey,String accessToken);
	
	public UserInfoHolder getAccountInfo();
	
	public boolean loginWithInfo(boolean auto,LoginInfo info);
	
	public RegisterRespInfo register(boolean isSms,String smsCode, String areaCode,String username,String password,String nickName,String avatar);
	
	public boolean verifySmsCode(String oldPassword, String newPassword);
	
	public boolean changePassword(String accessToken,String newPassword);
	
	public boolean isAccountValid(String account);
	
	public boolean requestVerifyCode(String account,String areaCode,String verifyCode);
	
	public boolean resetPassword(String account,String verifyCode,String areaCode);
	
	public RetrievePwdRespInfo retrievePassword(boolean isSms,String newPassword,String smsCode,String areaCode);
	
	/**
	 * Listeners added here receive onLoginStateChanged with one of the three LoginState values;
	 * removeLoginListener takes a listener back out.
	 */
	public void addLoginListener(LoginStateListener listener);
	
	public void removeLoginListener(LoginStateListener listener);
	
	public ServerInfoHolder getSdkConfig();
	
	/**
	 * Returns the current state as EZVIZ_LOGOUT, EZVIZ_LOADING or EZVIZ_LOGIN.
	 */
	public LoginState getLoginState();
}
