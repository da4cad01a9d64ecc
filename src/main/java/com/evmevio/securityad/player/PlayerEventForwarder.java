/*
 * Task that VideoPlayer.open registers as its player's stop callback; when run, it calls the
 * owner's PlayerListener if one is set.
 */
package com.evmevio.securityad.player;

import com.evmevio.securityad.playback.stream.Task;

final class PlayerEventForwarder implements Task {
    final VideoPlayer owner;

    PlayerEventForwarder(VideoPlayer vp) {
        this.owner = vp;
    }

    @Override
    public final void run() {
        VideoPlayer player = owner;
        if (player.listener != null) {
            player.listener.onPlayerEvent();
        }
    }
}
