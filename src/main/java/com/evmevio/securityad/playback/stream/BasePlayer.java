/*
 * Base for players that feed received media chunks into the PlayM4 decoder, draw them on the
 * session's surface and can save them through a StreamSaver. start2 waits for a valid surface.
 * openStream2 then opens the decoder from one header chunk, takes a port and keeps a copy of the
 * header, which startRecord later needs. The port is -1 whenever no stream is open, and
 * openStream2 and stopPlayer change it only while holding portLock. Most controls act only with
 * the port open and the state at PLAY or PAUSE. Failures are reported by a false or null return
 * plus a code in lastError, read through getLastError2.
 */
package com.evmevio.securityad.playback.stream;

import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.hik.streamconvert.StreamConvert;

import java.io.File;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack.PlayerDisplayCB;
import org.MediaPlayer.PlayM4.PlayerCallBack.PlayerPlayEndCB;

import com.evmevio.securityad.stream.PlaySource;
import com.evmevio.securityad.stream.SaverRegistry;
import com.evmevio.securityad.stream.StreamSaveState;
import com.evmevio.securityad.stream.StreamSaver;
import com.evmevio.securityad.preview.model.PreviewSession;
import com.evmevio.securityad.preview.model.ScheduledPlayback;
import com.evmevio.securityad.preview.model.ScheduledPreview;
import com.evmevio.securityad.player.model.EncryptionInfo;
import com.evmevio.securityad.player.model.Region;
import com.evmevio.securityad.util2.ErrorReporter;
import com.evmevio.securityad.util2.StorageUtils;

public abstract class BasePlayer implements SurfaceHolder.Callback, PlayControl {
   /**
    * Starts at STOP and start2 moves it to START. The controls treat only the remaining two
    * values, PLAY and PAUSE, as playing.
    */
   protected PlayState state;
   protected StreamType streamType;
   protected final Object stateLock;
   private PreviewSession videoSource;
   /**
    * -1 means nothing is pending; start2 refuses with 5607 for any other value.
    */
   protected int pendingHandle;
   private Object portLock;
   /**
    * Decoder port from Player.getPort. It is -1 when none is held and is reset to -1 on every
    * failed open and in stopPlayer.
    */
   protected int port;
   protected int headerLength;
   /**
    * Copy of the header that last opened the stream, with headerLength as its size; both stay null
    * and -1 until openStream2 succeeds.
    */
   protected byte[] headerBytes;
   protected PlayerDisplayCB displayCallback;

   protected final StreamSaver recorder;
   /**
    * Set by the display callback once a frame is drawn, and polled by waitForFirstFrame; nothing
    * in this class clears it.
    */
   protected boolean displayed;
   private long bytesReceived;
   private final Object byteLock;
   protected Task playEndListener;
   protected PlayerPlayEndCB fileEndCallback;
   /**
    * -1 until some failure stores a code.
    */
   int lastError;
   /**
    * Remembered so that openStream2 turns sound back on after the stream is reopened.
    */
   private boolean soundOn;
   protected EndListener statusListener;

   /**
    * pSource must be non-null because its holder is used at once. The constructor registers this
    * object as the surface callback, which release removes again, and builds the two forwarders
    * that openStream2 hands to the decoder.
    */
   public BasePlayer( PreviewSession pSource ) {
      this.state = PlayState.STOP;
      this.streamType = StreamType.CAS;
      this.stateLock = new Object();
      this.videoSource = null;
      this.pendingHandle = -1;
      this.portLock = new Object();
      this.port = -1;
      this.headerLength = -1;
      this.headerBytes = null;
      this.displayCallback = null;
      this.recorder = new StreamSaver();
      this.displayed = false;
      this.bytesReceived = 0;
      this.byteLock = new Object();
      this.playEndListener = null;
      this.fileEndCallback = null;
      this.lastError = -1;
      this.soundOn = false;
      this.videoSource = pSource;
      this.videoSource.holder.addCallback( this );
      this.fileEndCallback = new PlayEndForwarder( this );
      this.displayCallback = new DisplayForwarder( this );
   }

   /**
    * Recorded sources (ScheduledPlayback or ScheduledPreview) are opened in stream mode 1 and get
    * a file-end callback; other sources get neither.
    */
   private boolean isRecordedStream() {
      return this.videoSource instanceof ScheduledPlayback || this.videoSource instanceof ScheduledPreview;
   }

   /**
    * Shifts RTSP codes into their own range: code 12 is stored as 380012, so the raw code is
    * lastError minus 380000.
    */
   protected final void setRtspError( int errorCode ) {
      this.lastError = 380000 + errorCode;
   }

   protected void onStreamData( int dataType, byte[] data, int size ) {
      // Only counts bytes; takeReceivedBytes reads and clears the count.
      Object v3 = this.byteLock;
      synchronized( v3 ) {
         this.bytesReceived += size;
      }
   }

   @Override
   public void setStopCallback( Task cb ) {
      this.playEndListener = cb;
   }

   @Override
   public void setEndCallback( EndListener cb ){
      this.statusListener = cb;
   }

   @Override
   public void setSource( PlaySource source ) {
      // The source becomes the recorder's rollover callback; nothing else in this class reads it.
      this.recorder.rolloverCallback = source;
   }

   // Starts saving the stream to the given file, optionally encrypted with the password
   @Override
   public boolean startRecord( String path, String password ) {
      boolean isSuccess = false;
      // Recording needs the port open and the state at PLAY or PAUSE, because the header kept by
      // openStream2 is required; otherwise lastError is 5607.
      if( -1 != this.port && PlayState.STOP != this.state && PlayState.START != this.state ) {
         StreamSaver streamer = this.recorder;
         byte[] tmpHeader = this.headerBytes;
         int headerLen = this.headerLength;
         boolean started;
         // A second start while the saver is already open is refused with code 5607.
         if( streamer.opened ) {
            streamer.errorCode = 5607;
            started = false;
         }
         else if( !StorageUtils.isExternalStorageMounted() ) {
            streamer.errorCode = 5503;
            started = false;
         }
         // at least 128 MB of free space is required
         else if( StorageUtils.getAvailableBytes() <= 134217728L ) {
            streamer.errorCode = 5501;
            started = false;
         }
         else {
            streamer.storageLow = false;
            streamer.outputFile = new File( path );
            StreamSaveState converter = streamer.state;
            // Copies converter.buffer.length bytes, so the stored header must be at least that
            // long or arraycopy throws.
            System.arraycopy( tmpHeader, 0, converter.buffer, 0, converter.buffer.length );
            Log.i( "StreamSaver", new StringBuilder( "StreamSaver rtp: " ).append( tmpHeader[8] == 4 ).toString() );
            // A handle of -1 from Create means failure; status 5502 is then copied into the
            // saver's error code below.
            converter.handle = StreamConvert.getInstance().Create( tmpHeader, headerLen, 2 );
            boolean converting;
            if( -1 == converter.handle ) {
               ErrorReporter.logPlayError( new Throwable( "StreamConvert create() fail" ) );
               converter.status = 5502;
               converting = false;
            }
            else {
               // A null or empty password records without a key. The key length is given in bits,
               // so an 8-byte password gives 64. A rejected key is only logged and Start is still
               // called.
               if( !TextUtils.isEmpty( password ) ) {
                  byte[] key = password.getBytes();
                  if( !StreamConvert.getInstance().SetSecretKey( converter.handle, 1, key, key.length * 8 ) ) {
                     ErrorReporter.logPlayError( new Throwable( "StreamConvert SetSecretKey() fail" ) );
                  }
               }
               // When Start fails, the converter handle is released and reset to -1, so the shared
               // state keeps no stale handle.
               if( !StreamConvert.getInstance().Start( converter.handle, null, path ) ) {
                  StreamConvert.getInstance().Release( converter.handle );
                  converter.handle = -1;
                  ErrorReporter.logPlayError( new Throwable( "StreamConvert Start() fail" ) );
                  converter.status = 5502;
                  converting = false;
               }
               else {
                  converting = true;
               }
            }
            if( !converting ) {
               streamer.errorCode = streamer.state.status;
               started = false;
            }
            else {
               // Only on success is the saver's listener registered and opened set. Setting opened
               // is what makes StreamPlayer start passing it data.
               SaverRegistry.getInstance().addListener( streamer.listener );
               streamer.opened = true;
               started = true;
            }
         }
         if( !started ) {
            // Copies the saver's code so that getLastError2 reports why recording did not start.
            lastError = this.recorder.errorCode;
         }
         else {
            isSuccess = true;
         }

      }
      else {
         this.lastError = 5607;
      }
      return isSuccess;
   }

   /**
    * Sets the displayed region: off full screen it shows the whole picture,
    * otherwise it maps the src area onto dest.
    */
   @Override
   public final boolean setDisplayRegion( boolean isFullScreen, Region src, Region dest ){
      boolean isSuccess = false;
      if( -1 != this.port && PlayState.STOP != this.state && PlayState.START != this.state ) {
         if( !isFullScreen ) {
            isSuccess = Player.getInstance().setDisplayRegion( port, 0, null, videoSource.holder, 1 );
         }
         else if( src != null && dest != null ) {
            // The crop rectangle is built in picture pixels, so the decoded picture size is
            // fetched first.
            Player.MPInteger width = new Player.MPInteger();
            Player.MPInteger height = new Player.MPInteger();
            if( !Player.getInstance().getPictureSize( port, width, height ) ) {
               int errorCode = Player.getInstance().getLastError( this.port );
               this.setPlayerError( errorCode );
            }
            else {
               // Example: src width 100, dest width 400 and a 1920x1080 picture give scale 0.25
               // and a 480x270 crop. With dest.left 0 and src.left 100, offsetX is 100*1920/400 =
               // 480.
               float scale = (float)( src.width() * 1.0 / dest.width() );
               float scaledWidth = scale * width.value;
               float scaledHeight = scale * height.value;
               float offsetX = (float)( Math.abs( dest.left - src.left ) * width.value * 1.0 / dest.width() );
               // The vertical offset divides by dest height (bottom minus top) because Region has
               // no height method.
               float offsetY = (float)( Math.abs( dest.top - src.top ) * height.value * 1.0 / ( dest.bottom - dest.top ) );
               Player.MPRect rect = new Player.MPRect();
               rect.left = 0;
               rect.top = 0;
               rect.right = width.value;
               rect.bottom = height.value;
               Player.MPRect scaledRect = new Player.MPRect();
               scaledRect.left = (int)offsetX;
               scaledRect.top = (int)offsetY;
               scaledRect.right = (int)( offsetX + scaledWidth );
               scaledRect.bottom = (int)( offsetY + scaledHeight );
               int w1 = rect.right - rect.left;
               int h1 = rect.bottom - rect.top;
               int w2 = scaledRect.right - scaledRect.left;
               int h2 = scaledRect.bottom - scaledRect.top;
               // A crop larger than the picture on either axis falls back to the whole picture.
               if( w2 > w1 || h2 > h1 ) {
                  scaledRect.left = rect.left;
                  scaledRect.right = rect.right;
                  scaledRect.top = rect.top;
                  scaledRect.bottom = rect.bottom;
               }
               else {
                  // keep the region inside the picture
                  if( scaledRect.left < rect.left ) {
                     scaledRect.left = rect.left;
                  }
                  scaledRect.right = scaledRect.left + w2;
                  if( scaledRect.top < rect.top ) {
                     scaledRect.top = rect.top;
                  }
                  scaledRect.bottom = scaledRect.top + h2;
                  // Clamping the far edges moves the crop back while keeping its size. For
                  // example, left 1600 with width 480 on a 1920-wide picture ends at 2080, so
                  // right becomes 1920 and left becomes 1440.
                  if( scaledRect.right > rect.right ) {
                     scaledRect.right = rect.right;
                     scaledRect.left = scaledRect.right - w2;
                  }
                  if( scaledRect.bottom > rect.bottom ) {
                     scaledRect.bottom = rect.bottom;
                     scaledRect.top = scaledRect.bottom - h2;
                  }
               }
               if( !Player.getInstance().setDisplayRegion( this.port, 0, scaledRect, videoSource.holder, 1 ) ) {
                  int errorCode = Player.getInstance().getLastError( port );
                  this.setPlayerError( errorCode );
               }
               else {
                  isSuccess = true;
               }
            }
         }
         else {
            // Full-screen mode without both regions fails with 5606.
            this.lastError = 5606;
         }
      }
      else {
         this.lastError = 5607;
      }
      return isSuccess;
   }

   /**
    * Opens the decoder from one header chunk while holding portLock, and refuses with 5607 if a
    * port is already held, so callers must stop the old stream first. The steps run in a fixed
    * order. Each failure undoes what was taken so far, in reverse order, sets port back to -1 and
    * leaves the player's code in lastError.
    */
   protected final boolean openStream2( byte[] data, int size ) {
      boolean openStream;
      Object v13 = this.portLock;
      synchronized( v13 ) {
         if( this.port != -1 ) {
            this.lastError = 5607;
            openStream = false;
         }
         else {
            this.port = Player.getInstance().getPort();
            openStream = false;
            if( -1 == this.port ) {
               // No port was available; setPlayerError(0) stores 8000.
               this.setPlayerError( 0 );
            }
            else {
               EncryptionInfo drawInfo = videoSource.getDecoder();
               Log.i( "BasePC", "BasePC open: " + drawInfo.encrypted );
               // A key is set only when the stream is encrypted and a password is present, so an
               // encrypted source with a null password opens without one. Inside this branch the
               // mode value is always 1, and the key length is given in bits.
               if( drawInfo.encrypted ) {
                  if( drawInfo.password != null ) {
                     byte[] passwork = drawInfo.password.getBytes();
                     int value = drawInfo.encrypted ? 1 : 0;
                     if( !Player.getInstance().setSecretKey( port, value, passwork, passwork.length * 8 ) ) {
                        int errorCode = Player.getInstance().getLastError( port );
                        this.setPlayerError( errorCode );
                        Player.getInstance().freePort( this.port );
                        this.port = -1;
                        return openStream;
                     }
                  }
               }

               // This runs before openStream, so a failure here only has to free the port.
               if( isRecordedStream() ) {
                  if( !Player.getInstance().setStreamOpenMode( port, 1 ) ) {
                     int errorCode = Player.getInstance().getLastError( this.port );
                     this.setPlayerError( errorCode );
                     Player.getInstance().freePort( this.port );
                     this.port = -1;
                     return openStream;
                  }
               }

               // The last argument, 2097152, is 2 MiB (2*1024*1024).
               if( !Player.getInstance().openStream( port, data, size, 2097152 ) ) {
                  int errorCode = Player.getInstance().getLastError( this.port );
                  this.setPlayerError( errorCode );
                  Player.getInstance().freePort( this.port );
                  this.port = -1;
               }
               else if( !Player.getInstance().setDisplayCB( port, displayCallback ) ) {
                  int errorCode = Player.getInstance().getLastError( port );
                  this.setPlayerError( errorCode );
                  Player.getInstance().closeStream( port );
                  Player.getInstance().freePort( port );
                  port = -1;
               }
               else if( !Player.getInstance().play( port, getSource().holder ) ) {
                  int errorCode = Player.getInstance().getLastError( port );
                  this.setPlayerError( errorCode );
                  Player.getInstance().closeStream( port );
                  Player.getInstance().freePort( port );
                  port = -1;
               }
               else {
                  if( isRecordedStream() ) {
                     // Once play has succeeded, a failure also has to stop playback, so teardown
                     // is stop, closeStream, freePort, the same order as stopPlayer.
                     if( !Player.getInstance().setFileEndCB( port, fileEndCallback ) ) {
                        int errorCode = Player.getInstance().getLastError( port );
                        this.setPlayerError( errorCode );
                        Player.getInstance().stop( port );
                        Player.getInstance().closeStream( port );
                        Player.getInstance().freePort( port );
                        this.port = -1;
                        return openStream;
                     }
                  }

                  // The header is kept because startRecord needs it to create the converter.
                  this.headerBytes = new byte[size];
                  System.arraycopy( data, 0, this.headerBytes, 0, size );
                  this.headerLength = size;
                  // If sound was on before a reopen it is turned on again; the result does not
                  // change the return value.
                  if( this.soundOn ) {
                     openSound();
                  }

                  openStream = true;
               }
            }
         }
      }
      return openStream;
   }

   protected final void setCasError( int errorCode ) {
      // CAS codes are stored as 340000 plus the raw code.
      this.lastError = 340000 + errorCode;
   }

   protected final void setPlayerError( int errorCode ) {
      // Player codes are stored with 8000 added, so raw code 4 becomes 8004.
      this.lastError = errorCode + 8000;
   }

   @Override
   public boolean playFaster() {
      boolean isSuccess = false;
      if( -1 != port && PlayState.STOP != state && PlayState.START != state ) {
         if( !Player.getInstance().fast( port ) ) {
            int errorCode = Player.getInstance().getLastError( port );
            this.setPlayerError( errorCode );
         }
         else {
            isSuccess = true;
         }
      }
      else {
         this.lastError = 5607;
      }
      return isSuccess;
   }

   @Override
   public boolean playSlower() {
      boolean isSuccess = false;
      if( -1 != port && PlayState.STOP != state && PlayState.START != state ) {
         if( !Player.getInstance().slow( port ) ) {
            int errorCode = Player.getInstance().getLastError( port );
            this.setPlayerError( errorCode );
         }
         else {
            isSuccess = true;
         }
      }
      else {
         this.lastError = 5607;
      }
      return isSuccess;
   }

   @Override
   public boolean start2() {
      boolean isSuccess = false;
      Object v13 = this.stateLock;
      synchronized( v13 ) {
         if( pendingHandle != -1 ) {
            this.lastError = 5607;
         }
         else {
            this.state = PlayState.START;
            if( this.waitForSurface() ) {
               isSuccess = true;
            }
            else {
               this.state = PlayState.STOP;
               this.lastError = 5606;
            }
         }
      }
      return isSuccess;
   }

   @Override
   public final void release() {
      videoSource.holder.removeCallback( this );
   }

   @Override
   public final boolean openSound() {
      boolean isSuccess = false;
      if( -1 != port && PlayState.STOP != state && PlayState.START != state ) {
         if( !Player.getInstance().playSound( port ) ) {
            this.lastError = Player.getInstance().getLastError( this.port );
         }
         else {
            soundOn = true;
            isSuccess = true;
         }
      }
      else {
         this.lastError = 5607;
      }
      return isSuccess;
   }

   @Override
   public final boolean closeSound() {
      boolean isSuccess = false;
      if( -1 != port && PlayState.STOP != state && PlayState.START != state ) {
         if( !Player.getInstance().stopSound() ) {
            this.lastError = Player.getInstance().getLastError( port );
         }
         else {
            this.soundOn = false;
            isSuccess = true;
         }
      }
      else {
         this.lastError = 5607;
      }
      return isSuccess;
   }

   @Override
   public final FrameBuffer getFrameBuffer() {
      FrameBuffer image = null;
      if( -1 != this.port && PlayState.STOP != state && PlayState.START != state ) {
         int port = this.port;
         Player.MPInteger width = new Player.MPInteger();
         Player.MPInteger height = new Player.MPInteger();
         Player.getInstance().getPictureSize( port, width, height );
         if( 704 == width.value && 288 == height.value ) {
            height.value = 576;
         }
         else if( 704 == width.value && 240 == height.value ) {
            height.value = 480;
         }
         int bufferSize = width.value * height.value * 3 / 2;
         byte[] rawData = new byte[bufferSize];
         Player.MPInteger size = new Player.MPInteger();
         if( !Player.getInstance().getJPEG( port, rawData, bufferSize, size ) ) {
            int errorCode = Player.getInstance().getLastError( port );
            this.setPlayerError( errorCode );
         }
         else {
            image = new FrameBuffer();
            image.data = rawData;
            image.byteCount = size.value;
            image.width = width.value;
            image.height = height.value;
         }
      }
      else {
         this.lastError = 5607;
      }
      return image;
   }

   // returns the bytes received since the last call and resets the counter
   @Override
   public final long takeReceivedBytes(){
      long len = 0L;
      Object v12 = this.byteLock;
      synchronized( v12 ) {
         len = this.bytesReceived;
         this.bytesReceived = 0L;
         return len;
      }
   }

   /**
    * Stops recording; unlike the other controls it is also allowed in
    * START.
    */
   @Override
   public boolean stopRecord() {
      boolean isSuccess = false;
      if( -1 != port && PlayState.STOP != state ) {
         // On failure lastError takes the saver's own code.
         if( !recorder.stopStream() ) {
            this.lastError = recorder.errorCode;
         }
         else {
            isSuccess = true;
         }
      }
      else {
         this.lastError = 5607;
      }
      return isSuccess;
   }

   @Override
   public final int getLastError2() {
      return lastError;
   }

   /**
    * Tears down in the reverse order of openStream2 while holding portLock, and does nothing when
    * port is already -1.
    */
   protected final void stopPlayer() {
      Object v2 = this.portLock;
      synchronized( v2 ) {
         if( this.port != -1 ) {
            Player.getInstance().stop( this.port );
            Player.getInstance().closeStream( this.port );
            Player.getInstance().freePort( this.port );
            this.port = -1;
         }
      }
   }

   protected PreviewSession getSource() {
      return videoSource;
   }

   /**
    * Checks up to 20 times, 100 ms apart, so it gives up after about 2 s. An interrupt is printed
    * and the loop continues.
    */
   protected final boolean waitForSurface() {
      boolean isSuccess = false;
      int counter = 0;
      while( true ) {
         if( counter >= 20 ) {
            break;
         }
         if( videoSource.holder.getSurface().isValid() ) {
            isSuccess = true;
            break;
         }
         try {
            Thread.sleep( 100L );
         }
         catch( InterruptedException e ) {
            e.printStackTrace();
         }
         ++counter;
      }
      return isSuccess;
   }

   /**
    * Sleeps before each check, up to 150 checks 200 ms apart, which is about 30 s. It returns true
    * as soon as the display callback has set displayed.
    */
   protected final boolean waitForFirstFrame() {
      boolean isSuccess = false;
      int counter = 0;
      while( true ) {
         if( counter >= 150 ) {
            break;
         }

         try {
            Thread.sleep( 200L );
         }
         catch( InterruptedException e ) {
            e.printStackTrace();
         }

         if( this.displayed ) {
            isSuccess = true;
            break;
         }
         ++counter;
      }
      return isSuccess;
   }

   protected final void onFirstFrameDisplayed() {
      this.displayed = true;
   }

   @Override
   public void surfaceChanged( SurfaceHolder holder, int arg1, int arg2, int arg3 ) {
   }

   @Override
   public void surfaceCreated( SurfaceHolder holder ) {
      if( -1 != this.port ) {
         if( holder.getSurface().isValid() ) {
            if( !Player.getInstance().setVideoWindow( port, 0, holder ) ) {
               Throwable ex = new Throwable( "player set video window failed!" );
            }
         }
      }
   }

   @Override
   public void surfaceDestroyed( SurfaceHolder holder ) {
      if( -1 != this.port ) {
         if( holder.getSurface().isValid() ) {
            if( !Player.getInstance().setVideoWindow( port, 0, null ) ) {
               Throwable ex = new Throwable( "player release video window failed!" );
            }
         }
      }
   }
}
