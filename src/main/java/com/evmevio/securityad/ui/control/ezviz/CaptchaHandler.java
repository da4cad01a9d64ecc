/*
 * Applies background results to EZVIZLoginView on this handler's looper thread. Message 1 reveals
 * the image that LoadCaptchaRunnable stored in the view's background field. Message 3 carries a
 * LoginState sent by LoginResultListener.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evmevio.securityad.api.LoginState;

public final class CaptchaHandler extends Handler {

	final EZVIZLoginView fragment;

	public CaptchaHandler(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 1:
			// The spinner is hidden before the image is shown. The loader thread wrote the
			// drawable into the view before it sent this message.
			fragment.verifyCodeProgress.setVisibility(View.GONE);
			fragment.verifyCodeImage.setVisibility(View.VISIBLE);
			fragment.verifyCodeImage.setImageDrawable(fragment.background);
			break;

		case 3:
			LoginState loginstate = (LoginState) message.obj;
			// Login and logout both hide the wait overlay and pass the state to EZVIZFragment,
			// which switches between the login form and the device list.
			if (LoginState.EZVIZ_LOGIN == loginstate) {
				fragment.waitProgressLayout.setVisibility(View.GONE);
				fragment.fragment.onLoginStateChanged(loginstate);
			} else if (LoginState.EZVIZ_LOGOUT == loginstate) {
				fragment.waitProgressLayout.setVisibility(View.GONE);
				fragment.fragment.onLoginStateChanged(loginstate);
			} else {
				// Any other state keeps the overlay visible and does not notify the fragment.
				fragment.waitProgressLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
