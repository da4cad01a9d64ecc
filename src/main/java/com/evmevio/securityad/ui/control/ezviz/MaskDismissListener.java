/*
 * Hides the shared RootMenuController mask whenever the popup is dismissed, which undoes what
 * ShowMaskRunnable showed when the server popup opened.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.view.View;
import android.widget.PopupWindow;

import com.evmevio.securityad.ui.control.main.RootMenuController;

final class MaskDismissListener implements PopupWindow.OnDismissListener {

	final EZVIZLoginView fragment;

	MaskDismissListener(EZVIZLoginView ezvizloginview) {
		fragment = ezvizloginview;
	}

	public final void onDismiss() {
		RootMenuController.maskLayout.setVisibility(View.GONE);
	}
}
