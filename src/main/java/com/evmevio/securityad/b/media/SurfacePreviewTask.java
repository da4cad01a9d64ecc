package com.evmevio.securityad.b.media;

import android.view.SurfaceView;

import com.evmevio.securityad.core.message.BaseTask;
import com.evmevio.securityad.player.manager.PlayerManager;

/**
 * Task that captures a picture from a SurfaceView through PlayerManager's getInstance object when
 * playing is true, otherwise through its getSharedInstance object.
 */
public final class SurfacePreviewTask extends BaseTask {
	private SurfaceView surfaceView = null;
	private boolean playing = false;

	public SurfacePreviewTask(SurfaceView surfaceView, boolean playing) {
		this.surfaceView = surfaceView;
		this.playing = playing;
	}

	@Override
	public boolean run() {
		if (playing) {
			PlayerManager.getInstance().capturePicture(surfaceView);
		} else {
			PlayerManager.getSharedInstance().capturePicture(surfaceView);
		}
		return false;
	}
}
