package com.evmevio.securityad.api;

/**
 * Login progress: logged out, logging in, logged in.
 */
public enum LoginState{
	/**
	 * 登出状态
	 */
	EZVIZ_LOGOUT,
	/**
	 * 正在登录
	 */
	EZVIZ_LOADING,
	/**
	 * 登录状态
	 */
	EZVIZ_LOGIN
}
