/*
 * Opens EZVIZInputPhone with Type EZVIZ_REGISTER and request code 11. EZVIZFragment shows a
 * success toast when that page returns result 2.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.view.View;

import com.evmevio.securityad.ui.control.ezviz.register.EZVIZInputPhone;

final class RegisterClickListener implements View.OnClickListener {

	final EZVIZLoginView fragment;

	RegisterClickListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void onClick(View view) {
		fragment.fragment.startPageWithExtra(fragment.context, EZVIZInputPhone.class, "Type", "EZVIZ_REGISTER", 11);
	}
}
