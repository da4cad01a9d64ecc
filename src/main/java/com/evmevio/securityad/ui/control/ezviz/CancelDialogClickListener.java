/*
 * Dialog button handler that only dismisses the login view's verifyDialog, whatever button index
 * it receives.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

	final EZVIZLoginView fragment;

	CancelDialogClickListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		fragment.verifyDialog.dismiss();
	}
}
