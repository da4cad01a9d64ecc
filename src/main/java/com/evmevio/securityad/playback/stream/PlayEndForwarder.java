/*
 * Decoder file-end callback that runs the owner's stop callback when one is set, ignoring the port
 * argument.
 */
package com.evmevio.securityad.playback.stream;

import org.MediaPlayer.PlayM4.PlayerCallBack.PlayerPlayEndCB;

final class PlayEndForwarder implements PlayerPlayEndCB
{
    final BasePlayer owner;

    PlayEndForwarder( BasePlayer owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onPlayEnd( int port )
    {
        if( this.owner.playEndListener != null )
        {
            this.owner.playEndListener.run();
        }
    }
}
