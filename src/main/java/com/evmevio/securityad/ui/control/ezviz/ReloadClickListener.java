/*
 * Click handler that calls EZVIZLoginView.refreshVerifyCode and keeps no state of its own.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

	final EZVIZLoginView fragment;

	ReloadClickListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void onClick(View view) {
		fragment.refreshVerifyCode();
	}
}
