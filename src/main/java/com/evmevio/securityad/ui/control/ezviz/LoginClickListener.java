/*
 * Checks the login form and starts LoginTask. It hides the keyboard, copies the account and
 * password onto EZVIZLoginView, and runs two checks before the wait overlay appears. A failed
 * check shows a toast and returns, and no task is started.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.ui.component.ToastHelper;

final class LoginClickListener implements View.OnClickListener {

	final EZVIZLoginView fragment;

	LoginClickListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void onClick(View view) {
		fragment.inputMethodManager.hideSoftInputFromWindow(view
				.getWindowToken(), 0);
		// The account is trimmed but the password is not, so spaces inside or around a password
		// are kept.
		fragment.savedAccount = fragment.accountEdit.getText().toString()
				.trim();
		fragment.savedPassword = fragment.passwordEdit.getText().toString();
		// Accounts shorter than 4 characters are rejected, for example "abc". The message mentions
		// phone numbers when the saved region is Chinese and email otherwise.
		if (fragment.savedAccount.length() < 4) {
			if (AppPreferences.getInstance().isLastLanguageChinese())
				ToastHelper.makeCenteredToast(fragment.context, R.string.kSP7UserNameAndPhoneNumLengthLimit,
						Toast.LENGTH_LONG).show();
			else
				ToastHelper.makeCenteredToast(fragment.context, R.string.kSP7UserNameAndEmailLengthLimit,
						Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(fragment.savedPassword)) {
			ToastHelper.makeCenteredToast(fragment.context, R.string.kErrorDevicePasswordNull,
					Toast.LENGTH_LONG).show();
			return;
		}
		// pendingPassword holds the verify field's text and is passed as LoginTask's verifyCode
		// argument. An empty field is sent as "".
		fragment.pendingPassword = fragment.verifyEdit.getText().toString();
		if (TextUtils.isEmpty(fragment.pendingPassword))
			fragment.pendingPassword = "";
		// The overlay goes up before the task starts, and LoginTask.onLoginResult hides it again
		// whatever the result.
		fragment.waitProgressLayout.setVisibility(View.VISIBLE);
		(new LoginTask(fragment,  fragment.context,
				fragment.savedAccount, fragment.savedPassword,
				fragment.pendingPassword, "", AppPreferences.getInstance()
						.isLastLanguageChinese())).execute(new Void[] {
				null, null, null });

		return;
	}
}
