/*
 * Adds the value from each registered Clock's takeReceivedBytes to TrafficStats. Before adding, it
 * rolls the day and month totals over when the date has changed, and it saves after every clock.
 */
package com.evmevio.securityad.traffic;

import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.player.core.Clock;
import com.evmevio.securityad.stats.TrafficStats;

import java.util.Iterator;

final class TrafficUpdater
    implements TrafficListener
{

    TrafficUpdater(TrafficManager trafficmanager)
    {
        manager = trafficmanager;
    }

    @Override
    public final void onTraffic()
    {
        TrafficManager trafficmanager = manager;
        // Holding the listeners lock keeps addListener and removeListener from changing the list
        // while it is walked; they wait until the tally ends.
        synchronized(trafficmanager.listeners){
        Iterator iterator = manager.listeners.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Clock clock = (Clock)iterator.next();
            long l = clock.takeReceivedBytes();
            StringBuilder stringbuilder = new StringBuilder("PlayTrafficManager traffic: ");
            stringbuilder.append(l);
            stringbuilder.append(" listsize: ");
            stringbuilder.append(manager.listeners.size());
            TrafficStats trafficstats = TrafficStats.getInstance();
            // An empty dayKey is set to today without clearing any totals. When the key differs
            // from today, the daily totals clear, and the monthly totals also clear if the part
            // before the last two characters differs. Example: two days in the same month clear
            // only the daily totals, while the last day of one month followed by the first of the
            // next clears both.
            if("".equals(trafficstats.dayKey))
                trafficstats.dayKey = TrafficStats.todayDate();
            else
            if(!TrafficStats.todayDate().equals(trafficstats.dayKey))
            {
                trafficstats.dayMobile = 0L;
                trafficstats.dayWifi = 0L;
                String s1 = TrafficStats.todayDate();
                // a new month: the yyyyMM parts differ
                if(!s1.substring(0, s1.length() - 2).equals(trafficstats.dayKey.substring(0, trafficstats.dayKey.length() - 2)))
                {
                    trafficstats.monthMobile = 0L;
                    trafficstats.monthWifi = 0L;
                }
                trafficstats.dayKey = TrafficStats.todayDate();
            }
            // Traffic counts as Wi-Fi while the cloud manager reports Wi-Fi connected at tally
            // time.
            if(CustomApplication.getInstance().getAppInfo().connected)
            {
                // Year totals are never cleared here, so they keep growing across every rollover.
                trafficstats.yearWifi += l;
                trafficstats.monthWifi += l;
                trafficstats.dayWifi += l;
            } else
            {
                trafficstats.yearMobile += l;
                trafficstats.monthMobile += l;
                trafficstats.dayMobile += l;
            }
            // Saving inside the loop writes the preferences once per clock on every tick.
            trafficstats.save();
        } while(true);
        }
    }

    final TrafficManager manager;
}
