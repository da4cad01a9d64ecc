/*
 * Closes the server popup of the owner's login view. RegionTabClickListener queues it through the
 * view's handler.
 */
package com.evmevio.securityad.ui.control.ezviz;

final class DismissDialogRunnable implements Runnable {

	final RegionTabClickListener owner;

	DismissDialogRunnable(RegionTabClickListener regiontabclicklistener) {
		owner = regiontabclicklistener;
	}

	public final void run() {
		owner.fragment.serverPopup.dismiss();

	}
}
