/*
 * Tints the shared RootMenuController mask with the mask_bg colour and makes it visible.
 * ShowPopupClickListener posts it 200 ms after the server popup opens, and MaskDismissListener
 * hides it again.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.control.main.RootMenuController;

final class ShowMaskRunnable implements Runnable {

	final ShowPopupClickListener owner;

	ShowMaskRunnable(ShowPopupClickListener showpopupclicklistener) {
		owner = showpopupclicklistener;
	}

	public final void run() {

		RootMenuController.maskLayout.setBackgroundColor(owner.fragment.context
				.getResources().getColor(R.color.mask_bg));
		RootMenuController.maskLayout.setVisibility(View.VISIBLE);

	}
}
