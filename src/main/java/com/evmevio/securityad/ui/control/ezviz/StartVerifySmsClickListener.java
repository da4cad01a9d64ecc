/*
 * Dialog button that sends the login to SMS verification. It hides the verify row, opens
 * EZVIZVerifySMSActivity with the saved account and password under request code 13, then closes
 * the dialog. EZVIZFragment handles the result.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.content.DialogInterface;
import android.view.View;

final class StartVerifySmsClickListener implements DialogInterface.OnClickListener {

	final EZVIZLoginView fragment;

	StartVerifySmsClickListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		fragment.verifyLayout.setVisibility(View.GONE);
		fragment.fragment.startPageWithExtras(fragment.context, EZVIZVerifySMSActivity.class, "LoginName", fragment.savedAccount, "LoginPassword", fragment.savedPassword, 13);
		fragment.verifyDialog.dismiss();
	}
}
