/*
 * Opens the server popup. It hides the soft keyboard, shows the popup at the bottom of the root
 * view, then queues the mask.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.view.View;

final class ShowPopupClickListener implements View.OnClickListener {

	final EZVIZLoginView fragment;

	ShowPopupClickListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void onClick(View view) {
		fragment.inputMethodManager.hideSoftInputFromWindow(view
				.getWindowToken(), 0);
		// Gravity 80 is Gravity.BOTTOM, and both offsets are zero.
		fragment.serverPopup.showAtLocation(fragment.rootView, 80, 0, 0);
		fragment.handler.postDelayed(new ShowMaskRunnable(this), 200L);
	}
}
