/*
 * Receives login state changes and forwards each one as message 3 through the view's handler, so
 * CaptchaHandler applies the UI change on the handler's thread.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.os.Message;

import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.api.LoginState;
import com.evmevio.securityad.api.LoginStateListener;

final class LoginResultListener implements LoginStateListener {

	final EZVIZLoginView fragment;

	LoginResultListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	@Override
	public final void onLoginStateChanged(LoginState loginstate) {
		// On login, the rememberPassword flag and the account and password last copied from the
		// form are saved to AppPreferences before the UI is told.
		if (LoginState.EZVIZ_LOGIN == loginstate) {
			AppPreferences.getInstance().setSp7AccountAutoLogin(fragment.rememberPassword);
			AppPreferences.getInstance().saveSp7Account(fragment.savedAccount, fragment.savedPassword);
		}
		Message message = new Message();
		message.what = 3;
		message.obj = loginstate;
		// If the view has no handler, the preferences are still saved and the message is dropped.
		if (fragment.handler != null)
			fragment.handler.sendMessage(message);
	}
}
