/*
 * Shows the capture feedback when a capture message's callback fires. It makes the owning
 * controller's flash image visible and fades it out over 300 ms, with an animation built from that
 * view and the controller's window group. It then plays a raw sound resource through a new
 * MediaPlayer stored on the controller. Illegal-state and I/O failures while loading the sound are
 * printed and swallowed, so the flash still runs.
 */
package com.evmevio.securityad.ui.control.capture;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.b.media.ActionCallback;
import com.evmevio.securityad.ui.component.FadeOutAnimation;

import java.io.IOException;

final class CaptureCallback implements ActionCallback
{

    /**
     * Keeps the controller whose window, context, window group and player field each notification
     * reads and replaces.
     */
    CaptureCallback(SnapshotController snapshotcontroller)
    {
    	super();
        owner = snapshotcontroller;
    }

    @Override
    public final void notifyListener()
    {
        SnapshotController snapshotcontroller = owner;
        // Flash the window, then play the shutter sound
        snapshotcontroller.window.container.getFlashImageView().setVisibility(View.VISIBLE);
        FadeOutAnimation fadeoutanimation = new FadeOutAnimation(snapshotcontroller.window.container.getFlashImageView(), snapshotcontroller.windowGroup);
        fadeoutanimation.setDuration(300L);
        snapshotcontroller.window.container.getFlashImageView().startAnimation(fadeoutanimation);
        
        try {

			snapshotcontroller.mediaPlayer = new MediaPlayer();
			if (snapshotcontroller.mediaPlayer.isPlaying()) {
				snapshotcontroller.mediaPlayer.reset();
			}
			AssetFileDescriptor afd = snapshotcontroller.context.getResources().openRawResourceFd(R.raw.paizhao);
			snapshotcontroller.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
			// The descriptor can be closed once setDataSource has taken its descriptor, offset and
			// length; prepare is synchronous, so start follows directly.
			afd.close();
			snapshotcontroller.mediaPlayer.prepare();
			snapshotcontroller.mediaPlayer.start();
			
		}catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
    }

    final SnapshotController owner;
}
