/*
 * Closes the Wi-Fi list popup of the activity, reached through the item-click listener. It is
 * posted after an entry is picked from the list.
 */
package com.evmevio.securityad.ui.control.config;

final class DismissWifiListRunnable implements Runnable {

    final WifiListItemClickListener itemClickListener;

    DismissWifiListRunnable(WifiListItemClickListener wifiListItemClickListener)
    {
        this.itemClickListener = wifiListItemClickListener;
    }

    @Override
    public final void run()
    {
        itemClickListener.activity.wifiListPopup.dismiss();
    }
}
