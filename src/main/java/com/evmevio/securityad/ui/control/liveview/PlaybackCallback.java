/*
 * Notified with the play item whose recording state has just changed.
 */
package com.evmevio.securityad.ui.control.liveview;

public interface PlaybackCallback
{
    void onPlayItemChanged(PlayItem playItem);
}
