package com.evmevio.securityad.playback;

/**
 * Notified after the progress value of a player has been updated.
 */
public interface ProgressListener {
    /**
     * On progress.
     *
     * @param player the player
     */
    void onProgress(AbstractAdPlayer player);
}
