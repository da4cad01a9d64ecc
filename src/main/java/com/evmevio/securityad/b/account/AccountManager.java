/*
 * Serializes calls to the Shipin7 network SDK for account work (registration, password recovery
 * and reset, verification codes, login, logout, server config) behind one lock, and tracks the
 * login state. SDK exceptions are printed and passed to ErrorReporter as numeric codes, and the
 * method then returns null or false instead of throwing. initSdk must succeed before loginWithInfo
 * can log in. A login stores the user wrapper and the LoginInfo and starts a device sync; logout
 * clears the LoginInfo. Each state change is pushed to the registered LoginStateListeners through
 * setState.
 */
package com.evmevio.securityad.b.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evmevio.securityad.api.AccountApi;
import com.evmevio.securityad.api.DeviceFinder;
import com.evmevio.securityad.api.LoginState;
import com.evmevio.securityad.api.LoginStateListener;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.hik.CASClient.CASClient;
import com.hik.RtspClient.RtspClient;
import com.hikvision.shipin7sdk.SDKRegistInfo;
import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.hikvision.shipin7sdk.bean.req.LoginInfo;
import com.hikvision.shipin7sdk.bean.resp.RegisterRespInfo;
import com.hikvision.shipin7sdk.bean.resp.RetrievePwdRespInfo;
import com.hikvision.shipin7sdk.bean.resp.ServerInfo;
import com.hikvision.shipin7sdk.bean.resp.UserDto;
import com.hikvision.shipin7sdk.exception.VideoGoNetSDKException;

import java.util.ArrayList;

public final class AccountManager implements AccountApi {
	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls still share one
	 * manager.
	 */
	private static AccountManager instance = null;
	/**
	 * Guards every SDK call in this class and the fields below except listeners, so at most one
	 * account request reaches the SDK at a time.
	 */
	private final Object lock = new Object();
	/**
	 * Set only when initSdk gets a non-null context and non-empty account and appKey; nothing here
	 * sets it back to false.
	 */
	private boolean initialized = false;
	private UserInfoHolder userHolder = null;
	/**
	 * Non-null means logged in: set only at the end of a successful loginWithInfo and cleared by
	 * logout.
	 */
	private LoginInfo loginInfo = null;
	private ServerInfoHolder serverInfoHolder = null;
	/**
	 * Guarded by its own monitor, so adding or removing a listener does not wait on lock.
	 */
	private final ArrayList listeners = new ArrayList();
	/**
	 * Starts as logged out and changes only through setState.
	 */
	private LoginState state = LoginState.EZVIZ_LOGOUT;

	public synchronized static AccountApi getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	/**
	 * Notifies listeners synchronously on the calling thread, iterating over a snapshot of the
	 * list taken under its monitor. Callers already hold lock.
	 */
	private void setState(LoginState state) {
		this.state = state;
		Object[] snapshot;
		synchronized (listeners) {
			snapshot = listeners.toArray();
		}
		for (Object obj : snapshot) {
			LoginStateListener listener = (LoginStateListener) obj;
			listener.onLoginStateChanged(state);
		}
	}

	@Override
	public Drawable loadAvatar(String url) {
		// Runs under lock too, so an avatar fetch waits for any login or registration in progress.
		synchronized (lock) {
			return Shipin7NetSDK.getInstace().getImageCode(url);
		}
	}

	@Override
	public RegisterRespInfo register(boolean isPhoneUser, String username,
									 String password, String verityCode, String phone, String email, String phoneCode) {
		synchronized (lock) {
			SDKRegistInfo info;
			// Both branches pass the password twice and end with the stored hardware code and the
			// username; a phone user fills the later slots with verityCode and phone, any other
			// user puts phoneCode and email there instead.
			if (isPhoneUser) {
				info = new SDKRegistInfo(username, password, password, 0, "", "", verityCode, phone, "", "", "", AppPreferences.getInstance().getHardwareCode(), username);
			} else {
				info = new SDKRegistInfo(username, password, password, 0, "", "", "", phoneCode, "", "", email, AppPreferences.getInstance().getHardwareCode(), username);
			}
			// Stays null when the SDK throws, so null is the caller's failure signal.
			RegisterRespInfo rep = null;
			try {
				rep = Shipin7NetSDK.getInstace().registUser(info);
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				ErrorReporter.getInstance().report(e.getErrorCode());
			}
			return rep;
		}
	}

	@Override
	public RetrievePwdRespInfo retrievePassword(boolean isPhoneUser,
												String countryCode, String username, String email) {
		synchronized (lock) {
			RetrievePwdRespInfo info = null;
			try {
				info = Shipin7NetSDK.getInstace().getSmsForResetPwd(countryCode, username, email);
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				int errorCode = e.getErrorCode();
				// Code 101013 is reported as 1010131 for phone users and 1010132 otherwise, so the
				// report tells the two account kinds apart; isPhoneUser serves only this mapping.
				if (101013 == errorCode) {
					if (isPhoneUser) {
						errorCode = 1010131;
					} else {
						errorCode = 1010132;
					}
				}
				ErrorReporter.getInstance().report(errorCode);
			}
			return info;
		}
	}

	@Override
	public void initSdk(Context context, String account, String appKey) {
		synchronized (lock) {
			// If any argument is missing the call does nothing and initialized stays false, so a
			// later loginWithInfo reports 5607.
			if (context != null && !TextUtils.isEmpty(account)
					&& !TextUtils.isEmpty(appKey)) {
				Shipin7NetSDK.init(context, account, appKey);
				CASClient.initLib(context);
				RtspClient.initLib(context);
				initialized = true;
			}
		}
	}

	@Override
	public void addLoginListener(LoginStateListener listener) {
		// Duplicates are not filtered: a listener added twice is notified twice per change.
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	@Override
	public void logout(boolean clearCloudChannels) {
		synchronized (lock) {
			try {
				Shipin7NetSDK.getInstace().logout();
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
			}
			// An SDK logout failure is only printed; local state is still reset and listeners
			// still see EZVIZ_LOGOUT.
			setState(LoginState.EZVIZ_LOGOUT);
			loginInfo = null;
			if (clearCloudChannels) {
				// Cloud channels are removed from the memory cache only on request; other cached
				// channels are left alone.
				MemoryChannelCache.getInstance().removeCloudChannels();
			}
		}
	}

	@Override
	public boolean requestBindCode(String email, String code) {
		synchronized (lock) {
			boolean ret = false;
			try {
				ret = Shipin7NetSDK.getInstace().getSMSCodeForBind(email, code);
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				ErrorReporter.getInstance().report(e.getErrorCode());
			}
			return ret;
		}
	}

	@Override
	public boolean resetPassword(String countryCode, String username,
								   String verifyCode) {
		synchronized (lock) {
			boolean ret = false;
			try {
				Shipin7NetSDK.getInstace().resetPassword(countryCode, username, verifyCode);
				// The SDK call returns nothing, so success means that no exception was thrown.
				ret = true;
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				ErrorReporter.getInstance().report(e.getErrorCode());
			}
			return ret;
		}
	}

	@Override
	public boolean loginWithInfo(boolean isPhoneUser, LoginInfo info) {
		synchronized (lock) {
			boolean ret = false;
			// Checks run in order: SDK not initialized reports 5607, an existing login returns
			// true without using info, and a null info reports 5606; all other paths reach the
			// SDK.
			if (!initialized) {
				ErrorReporter.getInstance().report(5607);
			} else {
				if (loginInfo != null) {
					ret = true;
				} else {
					if (info == null) {
						ErrorReporter.getInstance().report(5606);
					} else {
						try {
							// Listeners see EZVIZ_LOADING before the blocking SDK login starts.
							setState(LoginState.EZVIZ_LOADING);
							final UserDto user = Shipin7NetSDK.getInstace().login(info).getUserInfo();
							// userHolder is replaced here, before the device sync and before
							// loginInfo is set.
							userHolder = new UserInfoHolder(user);
							final DeviceFinder finder = DeviceSyncManager.getInstance();
							final UserInfoHolder userinfo = userHolder;
							final String raw = AppPreferences.getInstance().getSp7AccountUsername();
							// searching stays true only when a stored username exists and matches
							// none of the user's index code (ignoring case), email or phone
							// (exact). For example, stored "abc" against index code "ABC" gives
							// false.
							boolean searching = true;
							if (TextUtils.isEmpty(raw)) {
								searching = false;
							} else if (raw.toUpperCase().equals(userinfo.userInfo
									.getIndexCode().toUpperCase())) {
								searching = false;
							} else if (raw.equals(userinfo.userInfo.getEmail())) {
								searching = false;
							} else if (raw.equals(userinfo.userInfo.getPhone())) {
								searching = false;
							}
							finder.syncDevices(searching, userHolder.userInfo.getIndexCode());
							// Set only after the sync call returns, so a failed login leaves
							// loginInfo null and the next call tries again.
							loginInfo = info;
							setState(LoginState.EZVIZ_LOGIN);
							ret = true;
						} catch (VideoGoNetSDKException e) {
							e.printStackTrace();
							int errorCode = e.getErrorCode();
							// Same remapping of 101013 as in retrievePassword.
							if (101013 == errorCode) {
								if (isPhoneUser) {
									errorCode = 1010131;
								} else {
									errorCode = 1010132;
								}
							}
							ErrorReporter.getInstance().report(errorCode);
							// A failed login ends in EZVIZ_LOGOUT, so listeners never stay on
							// EZVIZ_LOADING after an SDK exception.
							setState(LoginState.EZVIZ_LOGOUT);
						}
					}
				}
			}
			return ret;
		}
	}

	@Override
	public LoginState getLoginState() {
		// Read without lock, so it returns at once even while a login holds the lock.
		return state;
	}

	@Override
	public void removeLoginListener(LoginStateListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	@Override
	public boolean isAccountValid(String username) {
		synchronized (lock) {
			boolean ret = false;
			try {
				// An SDK exception is reported and read as false, so false covers both a rejected
				// name and a failed call.
				ret = Shipin7NetSDK.getInstace().verifyUserName(username);
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				ErrorReporter.getInstance().report(e.getErrorCode());
			}
			return ret;
		}
	}

	@Override
	public boolean verifySmsCode(String name, String password) {
		synchronized (lock) {
			boolean ret = false;
			try {
				ret = Shipin7NetSDK.getInstace().verifySmsCode(name, password);
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				ErrorReporter.getInstance().report(e.getErrorCode());
			}
			return ret;
		}
	}

	@Override
	public boolean requestVerifyCode(String countrycode,
									 String identifier, String verifyCode) {
		synchronized (lock) {
			boolean ret = false;
			try {
				ret = Shipin7NetSDK.getInstace().getVerifyCodeExt(countrycode, identifier, verifyCode);
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				ErrorReporter.getInstance().report(e.getErrorCode());
			}
			return ret;
		}
	}

	@Override
	public ServerInfoHolder getSdkConfig() {
		synchronized (lock) {
			try {
				// Fetched once and cached; after a failed fetch this returns null and the next
				// call tries again.
				if (serverInfoHolder == null) {
					ServerInfo info = Shipin7NetSDK.getInstace().getServerInfo();
					serverInfoHolder = new ServerInfoHolder(info);
				}
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				ErrorReporter.getInstance().report(e.getErrorCode());
			}
			return serverInfoHolder;
		}
	}

	@Override
	public boolean changePassword(String original, String newPassword) {
		synchronized (lock) {
			boolean ret = false;
			try {
				ret = Shipin7NetSDK.getInstace().modifyPassword(original, newPassword);
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				ErrorReporter.getInstance().report(e.getErrorCode());
			}
			return ret;
		}
	}

	@Override
	public UserInfoHolder getAccountInfo() {
		synchronized (lock) {
			// Stays null until the first successful login, and logout does not clear it.
			return userHolder;
		}
	}
}
