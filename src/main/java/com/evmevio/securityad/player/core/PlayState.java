/*
 * Stages a Player2 passes through while starting, playing and stopping.
 */
package com.evmevio.securityad.player.core;

public enum PlayState
{
    IDLE,
    STARTING,
    STARTFAIL,
    PLAYING,
    STOPING
}
