/*
 * Reacts to a tap by refreshing the activity's Wi-Fi list adapter and then opening its popup
 * through the activity's static showPopup, passing showWifiListText. Only the activity's fields
 * are read; no list state of its own is kept.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;

/**
 * Opens the list of saved Wi-Fi entries.
 */
final class ShowWifiListClickListener implements View.OnClickListener  {

    /**
     * Set once by the constructor; the adapter and the text view are read from it on every click.
     */
    final WiFiQRGenrateActivity activity;

    ShowWifiListClickListener(WiFiQRGenrateActivity wiFiQRGenrateActivity)
    {
        this.activity = wiFiQRGenrateActivity;
    }

    @Override
    public final void onClick(View v)
    {
        // The list is refreshed before the popup shows, so entries saved meanwhile appear.
        activity.wifiListAdapter.notifyDataSetChanged();
        WiFiQRGenrateActivity.showPopup(activity, activity.showWifiListText);
    }
}
