/*
 * Bridges RTSP client callbacks to a CasRtspPlayback. Every data chunk goes to its onStreamData
 * with the type unchanged, message type 256 calls onPlaybackEnd, and other messages are ignored.
 */
package com.evmevio.securityad.playback.stream;

import com.hik.RtspClient.RtspClientCallback;

final class RtspCallbackAdapter implements RtspClientCallback {
   final CasRtspPlayback owner;

   RtspCallbackAdapter( CasRtspPlayback owner ) {
      this.owner = owner;
   }

   @Override
   public final void onDataCallBack( int handle, int dataType, byte[] data, int size, int userId, int religFlag, int streamid ) {
      String msg = "CustomLog Rtsp   dataType: " + dataType + " len: " + size;
      this.owner.onStreamData( dataType, data, size );
   }

   @Override
   public final void onMessageCallBack( int handle, int msgType, int subCode, int iUserParam, int mediaType ) {
      if( 256 == msgType ) {
         this.owner.onPlaybackEnd();
      }

   }
}
