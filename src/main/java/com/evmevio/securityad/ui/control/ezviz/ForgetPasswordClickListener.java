/*
 * Opens EZVIZInputPhone with Type EZVIZ_FORFET_PWD and request code 12, and adds the typed account
 * as the Account extra when there is one.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.view.View;

import com.evmevio.securityad.ui.control.ezviz.register.EZVIZInputPhone;

final class ForgetPasswordClickListener implements View.OnClickListener {

	final EZVIZLoginView fragment;

	ForgetPasswordClickListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void onClick(View view) {
		// The trimmed account is stored on the view, where other handlers such as
		// LoadCaptchaRunnable read savedAccount.
		fragment.savedAccount = fragment.accountEdit.getText().toString()
				.trim();
		// An empty field starts the page with only the Type extra, so no account is passed on.
		if (fragment.savedAccount.equals(""))
		{
			fragment.fragment.startPageWithExtra(fragment.context, EZVIZInputPhone.class, "Type", "EZVIZ_FORFET_PWD", 12);
		}
		else
		{
			fragment.fragment.startPageWithExtras(fragment.context, EZVIZInputPhone.class, "Type", "EZVIZ_FORFET_PWD", "Account", fragment.savedAccount, 12);
		}
	}
}
