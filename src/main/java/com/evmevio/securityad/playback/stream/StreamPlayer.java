/*
 * Player for a continuous stream that drives BasePlayer from incoming chunks and switches off the
 * playback-only controls. A chunk of type 1 reopens the decoder with that chunk as the header.
 * Every other chunk goes to the decoder and, while a recording is open, to the recorder as well.
 * Seek, pause, resume, speed, duration and position calls return false or zero, and the stop, end
 * and progress callback setters store nothing.
 */
package com.evmevio.securityad.playback.stream;

import com.evmevio.securityad.ptz.DefaultRenderSink;
import com.evmevio.securityad.ptz.RenderSink;
import com.evmevio.securityad.preview.model.PreviewSession;

import org.MediaPlayer.PlayM4.Player;

public abstract class StreamPlayer extends BasePlayer {
   protected RenderSink renderer;

   public StreamPlayer( PreviewSession pSource ) {
      super( pSource );
      this.renderer = null;
      this.renderer = new DefaultRenderSink();
   }

   @Override
   protected void onStreamData( int dataType, byte[] data, int size ) {
      // Chunks are dropped while the state is STOP, so nothing reaches the decoder before start2
      // has run.
      if( PlayState.STOP != this.state ) {
         super.onStreamData( dataType, data, size );
         if( 1 == dataType ) {
            // The old port is stopped first; otherwise openStream2 would refuse with 5607 because
            // a port is still held.
            if( this.port != -1 ) {
               this.stopPlayer();
            }

            this.openStream2( data, size );
         }
         else {
            Player.getInstance().inputData( this.port, data, size );
            if( this.recorder.opened ) {
               this.recorder.inputData( data, size );
            }
         }
      }
   }

   @Override
   public final synchronized void setStopCallback( Task cb ) {}

   @Override
   public final synchronized void setProgressCallback( ProgressListener cb ) {}

   @Override
   public final void setEndCallback( EndListener cb ) {}

   @Override
   public final synchronized boolean pause2() {
      return false;
   }

   @Override
   public final synchronized boolean seek( long dwTime ) {
      return false;
   }

   @Override
   public final synchronized boolean resume2() {
      return false;
   }

   @Override
   public final synchronized boolean playFaster() { return false; }

   @Override
   public final synchronized boolean playSlower() {
      return false;
   }

   @Override
   public final synchronized long getDuration() { return 0L; }

   @Override
   public final synchronized int getPosition() { return 0; }
}
