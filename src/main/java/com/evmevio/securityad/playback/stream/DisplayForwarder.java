/*
 * Decoder display callback that ignores the frame data and only marks the owning BasePlayer as
 * displayed, the flag that waitForFirstFrame polls.
 */
package com.evmevio.securityad.playback.stream;

import org.MediaPlayer.PlayM4.PlayerCallBack.PlayerDisplayCB;

final class DisplayForwarder implements PlayerDisplayCB
{
   final BasePlayer owner;

   DisplayForwarder( BasePlayer owner )
   {
      this.owner = owner;
   }

   @Override
   public final void onDisplay( int port, byte[] data, int size, int width, int height, int timeStamp, int frameType, int frameIndex )
   {
      this.owner.onFirstFrameDisplayed();
   }
}
