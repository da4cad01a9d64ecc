package com.evmevio.securityad.playback.stream;

import org.MediaPlayer.PlayM4.PlayerCallBack.PlayerFileRefCB;

/**
 * Receives the file-index-built notice for one FilePlayer.
 */
final class FileRefCallback implements PlayerFileRefCB {
    // ~ Static/Instance fields ==================================================================
    final FilePlayer owner;

    // ~ Constructor =============================================================================
    FileRefCallback(FilePlayer owner) {
        this.owner = owner;
    }

    // ------------------------------------------------------------
    // PlayerFileRefCB Implements
    // ------------------------------------------------------------
    @Override
    public final void onFileRefDone(int portId) {
        // Nothing to do once the file index is built
    }

}
