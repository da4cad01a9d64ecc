/*
 * LoginAsyncTask subclass that reports the outcome to EZVIZLoginView. The wait overlay is hidden
 * in every case. On failure, showErrorMessage receives the inherited resultCode, but only when the
 * view's enabled flag is set. On success, the verify row is hidden and cleared, Flags.enabled is
 * reset and the rememberPassword flag is stored.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.content.Context;
import android.view.View;

import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.util.constants.Flags;

public final class LoginTask extends LoginAsyncTask {

	final EZVIZLoginView fragment;
	private Context context2;
 
	public LoginTask(EZVIZLoginView ezvizloginview, Context context,
			String userName, String password, String verifyCode,
			String appSecret, boolean isLastChinese) {
		super(context, userName, password, verifyCode, appSecret,
				isLastChinese);
		fragment = ezvizloginview;
		context2 = context;
	}

	@Override
	protected final void onLoginResult(Boolean boolean1) {
		fragment.waitProgressLayout.setVisibility(View.GONE);
		if (boolean1 == false) {
			if (fragment.enabled)
				fragment.showErrorMessage(resultCode);
		} else {
			fragment.verifyLayout.setVisibility(View.GONE);
			// Clearing the verify field means the next LoginClickListener run sends no old code.
			fragment.verifyEdit.setText("");
			Flags.enabled = false;
			AppPreferences.getInstance().setSp7AccountAutoLogin(
					fragment.rememberPassword);
		}
	}

}
