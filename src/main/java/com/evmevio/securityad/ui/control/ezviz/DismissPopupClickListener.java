/*
 * Click handler that closes the login view's server popup directly, without posting through a
 * handler.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {

	final EZVIZLoginView fragment;
	DismissPopupClickListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void onClick(View view) {
		fragment.serverPopup.dismiss();
	}
}
