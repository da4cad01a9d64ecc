/*
 * Runs when the clear-traffic dialog is confirmed. It zeroes the day, month and year Wi-Fi and
 * mobile counters on the shared TrafficStats instance, saves them, and then has the owning
 * statistics screen redraw.
 */
package com.evmevio.securityad.ui.control.config;

import android.content.DialogInterface;

import com.evmevio.securityad.stats.TrafficStats;

final class CleanTrafficConfirmListener implements DialogInterface.OnClickListener {

    final CleanTrafficClickListener parent;

    CleanTrafficConfirmListener(CleanTrafficClickListener cleanTrafficClickListener)
    {
        this.parent = cleanTrafficClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        TrafficStats trafficStats = TrafficStats.getInstance();
        trafficStats.dayWifi = 0;
        trafficStats.monthWifi = 0;
        trafficStats.yearWifi = 0;
        
        trafficStats.dayMobile = 0;
        trafficStats.monthMobile = 0;
        trafficStats.yearMobile = 0;
        
        // Saving comes before the redraw, so updateStatistics runs with all six counters already
        // at zero.
        trafficStats.save();
        
        parent.activity.updateStatistics();
    }
}
