package com.evmevio.securityad.player.core;

/**
 * Byte counter registered with TrafficManager while a player runs.
 */
public interface Clock
{
    long takeReceivedBytes();
}
