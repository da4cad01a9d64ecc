package com.evmevio.securityad.player.core;

/**
 * Reports the bytes that the backend received since the last call.
 */
final class PlayerClock implements Clock
{
    final Player2 player;

    PlayerClock(final Player2 player) {
        super();
        this.player = player;
    }

    @Override
    public final long takeReceivedBytes() {
        return this.player.backend.takeReceivedBytes();
    }
}
