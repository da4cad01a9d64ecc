package com.evmevio.securityad.player.core;

/**
 * Reports time as the backend's getDuration() value.
 */
final class PlayerClock implements Clock
{
    final Player2 player;

    PlayerClock(final Player2 player) {
        super();
        this.player = player;
    }

    @Override
    public final long getTime() {
        return this.player.backend.getDuration();
    }
}
