/*
 * Tick hook that, on each tick, runs RtspPlayer.checkStreamTimeout for the player it was built
 * with.
 */
package com.evmevio.securityad.playback.stream;

final class PlaybackEndCheck implements Tickable {
    final RtspPlayer target;


    PlaybackEndCheck(RtspPlayer player) {
        target = player;
    }

    @Override
    public final void onTick() {
        RtspPlayer.checkStreamTimeout(target);
    }
}
