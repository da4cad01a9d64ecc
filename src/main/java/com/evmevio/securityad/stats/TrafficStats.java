/*
 * Holds Wi-Fi and mobile byte totals for the day, the month and the year fields, which load the
 * history totals. They are read once from AppPreferences when the singleton is first created.
 * TrafficUpdater changes the public fields directly and calls save to write all six back with
 * today's date. formatBytes and todayDate are standalone helpers.
 */
package com.evmevio.securityad.stats;

import com.evmevio.securityad.app.AppPreferences;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TrafficStats
{
    private static TrafficStats instance;
    public long dayMobile;
    /**
     * Compared with todayDate() to detect a new day; TrafficUpdater treats an empty value as
     * unset.
     */
    public String dayKey;
    public long dayWifi;
    public long monthMobile;
    public long monthWifi;
    /**
     * TrafficUpdater never resets the year fields, so they only grow from the loaded history
     * totals.
     */
    public long yearMobile;
    public long yearWifi;

    private TrafficStats()
    {
        dayKey = AppPreferences.getInstance().getCurrentTime();
        dayWifi = AppPreferences.getInstance().getWifiTodayTraffic();
        monthWifi = AppPreferences.getInstance().getWifiMonthTraffic();
        yearWifi = AppPreferences.getInstance().getWifiHistoryTraffic();
        dayMobile = AppPreferences.getInstance().getMobileTodayTraffic();
        monthMobile = AppPreferences.getInstance().getMobileMonthTraffic();
        yearMobile = AppPreferences.getInstance().getMobileHistoryTraffic();
    }

    public static synchronized TrafficStats getInstance()
    {
        if(instance == null)
            instance = new TrafficStats();
        return instance;
    }

    /**
     * Scales in steps of 1024 and prints two decimals. Below 10 bytes it gives 0KB, and below 1
     * MiB it gives KB. Each further factor of 1024 moves to MB, then GB, then TB, which has no
     * upper bound. Example: 1536 gives 1.50KB, and 3145728 is first reduced to 3072 and then shown
     * as 3.00MB.
     */
    public static String formatBytes(long l)
    {
        String s;
        if(l < 10L)
        {
            s = "0KB";
        } else
        {
        	if(l < 0x100000L)
            {
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder.append((new DecimalFormat("#.00")).format((float)l / 1024F));
                stringbuilder.append("KB");
                s = stringbuilder.toString();
            } else
            {
            	// l is reduced to KiB here, so comparing it with 0x100000 now means under 1 GiB of
            	// bytes.
            	l /= 1024L;
                if(l < 0x100000L)
                {
                    StringBuilder stringbuilder1 = new StringBuilder();
                    stringbuilder1.append((new DecimalFormat("#.00")).format((float)l / 1024F));
                    stringbuilder1.append("MB");
                    s = stringbuilder1.toString();
                } else
                {
                    long l1 = l / 1024L;
                    if(l1 < 0x100000L)
                    {
                        StringBuilder stringbuilder2 = new StringBuilder();
                        stringbuilder2.append((new DecimalFormat("#.00")).format((float)l1 / 1024F));
                        stringbuilder2.append("GB");
                        s = stringbuilder2.toString();
                    } else
                    {
                    	l = l1 / 1024L;
                        StringBuilder stringbuilder3 = new StringBuilder();
                        stringbuilder3.append((new DecimalFormat("#.00")).format((float)l / 1024F));
                        stringbuilder3.append("TB");
                        s = stringbuilder3.toString();
                    }
                }
            }
        }
        return s;
    }

    public static String todayDate()
    {
        // Eight digits: year, month, then day. TrafficUpdater relies on the last two being the
        // day.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        return simpledateformat.format(date);
    }

    public final void save()
    {
        AppPreferences appPreferences = AppPreferences.getInstance();
        long l = dayWifi;
        long l1 = monthWifi;
        long l2 = yearWifi;
        long l3 = dayMobile;
        long l4 = monthMobile;
        long l5 = yearMobile;
        // The arguments run mobile day, month, year, then Wi-Fi day, month, year. The saved key is
        // a fresh todayDate() rather than dayKey.
        appPreferences.saveTrafficStats(l3, l4, l5, l, l1, l2, todayDate());
    }
}
