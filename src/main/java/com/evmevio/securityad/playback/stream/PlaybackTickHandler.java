/*
 * Periodic check for a CasRtspPlayback that watches the device time during PLAY. It is skipped
 * while the owner has ended or has data pending, and whenever the time read returns -1. An
 * unchanged reading advances count toward the stall check and a changed one resets it. Every valid
 * reading is stored in startTime and passed to the progress callback.
 */
package com.evmevio.securityad.playback.stream;

import com.evmevio.securityad.util2.CameraSdk;

final class PlaybackTickHandler implements CameraSdk {
   final CasRtspPlayback owner;

   PlaybackTickHandler( CasRtspPlayback owner ) {
      this.owner = owner;
   }

   @Override
   public final void onPoll() {
      if( !this.owner.ended && !this.owner.dataPending ) {
         if( PlayState.PLAY == this.owner.state ) {
            long timeMillis = this.owner.readDeviceTime();
            if( -1L != timeMillis ){
               // the device time has not moved for 100 ticks
               if( this.owner.startTime == timeMillis ) {
                  ++this.owner.count;
                  // count is not reset here, so onStall fires again on every further unchanged
                  // poll.
                  if( this.owner.count >= 100 ) {
                     this.owner.onStall();
                  }
               }
               else {
                  this.owner.count = 0;
               }
               // Checks the previous reading, before the assignment below replaces it, against 1 s
               // before the end. With an end at 60000 ms, playback ends once the stored time
               // reaches 59000.
               if( this.owner.startTime >= this.owner.getPlaybackSource().getEndTime().getTimeInMillis() - 1000L ) {
                  this.owner.onPlaybackEnd();
               }

               this.owner.startTime = timeMillis;
               if( this.owner.progressCallback != null ) {
                  this.owner.progressCallback.onProgress( timeMillis );
               }
            }
         }
      }
   }
}
