/*
 * Callback that a TrafficTimer calls on each tick to tally traffic.
 */
package com.evmevio.securityad.traffic;

public interface TrafficListener
{

    public abstract void onTraffic();
}
