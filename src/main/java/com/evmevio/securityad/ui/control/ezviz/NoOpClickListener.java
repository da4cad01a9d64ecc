/*
 * Click handler that does nothing, so clicks on its view are taken without any action.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	final EZVIZLoginView fragment;

	NoOpClickListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void onClick(View view) {
	}
}
