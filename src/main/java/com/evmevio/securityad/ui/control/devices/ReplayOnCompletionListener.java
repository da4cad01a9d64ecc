/*
 * Rewinds the capture screen's media player to the start whenever playback completes; it does not
 * call start, so it only repositions.
 */
package com.evmevio.securityad.ui.control.devices;

import android.media.MediaPlayer;

final class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;
    ReplayOnCompletionListener(CaptureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }
}
