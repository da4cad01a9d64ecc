/*
 * Keeps the list of Clock sources whose received bytes are tallied, and runs one TrafficTimer only
 * while at least one is registered. The timer calls the TrafficUpdater made in the constructor.
 * That updater walks listeners under the same lock that addListener and removeListener take.
 */
package com.evmevio.securityad.traffic;

import com.evmevio.securityad.player.core.Clock;

import java.util.ArrayList;

public final class TrafficManager
{
    private static TrafficManager instance = null;
    final ArrayList listeners;
    private TrafficListener updater;
    private TrafficTimer timer;

    private TrafficManager()
    {
        listeners = new ArrayList();
        updater = null;
        timer = null;
        updater = new TrafficUpdater(this);
    }

    public static synchronized TrafficManager getInstance()
    {
        if(instance == null)
            instance = new TrafficManager();
        return instance;
    }

    /**
     * Only the add that brings the list size to 1 starts a timer. Any old timer is cancelled
     * first, and a new Thread is made because a Thread can be started only once. The same clock
     * can be added twice and is then tallied twice.
     */
    public final void addListener(Clock clock)
    {
        synchronized (listeners)
        {
            listeners.add(clock);
            if(listeners.size() == 1)
            {
                if(timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
                timer = new TrafficTimer(updater);
                timer.start();
            }
        }
    }

    public final void removeListener(Clock clock)
    {
        synchronized (listeners)
        {
            // remove drops one occurrence. The timer is cancelled only once the list is empty, and
            // its thread ends at its next stopped check.
            listeners.remove(clock);
            if(listeners.isEmpty() && timer != null)
            {
                timer.cancel();
                timer = null;
            }
        }
    }
}
