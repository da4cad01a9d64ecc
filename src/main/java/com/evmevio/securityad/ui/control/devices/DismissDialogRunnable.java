/*
 * Closes the registration-type popup when run; ConnectModeClickListener posts it to the activity's
 * handler so the dismissal happens after the click is handled.
 */
package com.evmevio.securityad.ui.control.devices;

final class DismissDialogRunnable implements Runnable {
    final ConnectModeClickListener connectClickListener;
    DismissDialogRunnable(ConnectModeClickListener connectClickListener) {
        super();
        this.connectClickListener = connectClickListener;
    }

    @Override
    public final void run() {
        this.connectClickListener.activity.regTypePopup.dismiss();
    }
}
