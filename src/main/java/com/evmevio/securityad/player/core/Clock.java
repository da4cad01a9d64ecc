package com.evmevio.securityad.player.core;

/**
 * Time source registered with TrafficManager while a player runs.
 */
public interface Clock
{
    long getTime();
}
