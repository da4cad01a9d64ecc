/*
 * Closes the Wi-Fi list popup of the activity, reached through the delete listener. It is posted
 * to the handler once the last saved entry has been deleted.
 */
package com.evmevio.securityad.ui.control.config;

final class DismissAfterDeleteRunnable implements Runnable {

    final DeleteWifiConfirmListener deleteListener;

    DismissAfterDeleteRunnable(DeleteWifiConfirmListener deleteWifiConfirmListener)
    {
        this.deleteListener = deleteWifiConfirmListener;
    }

    @Override
    public final void run()
    {
        deleteListener.parent.activity.wifiListPopup.dismiss();
    }
}
