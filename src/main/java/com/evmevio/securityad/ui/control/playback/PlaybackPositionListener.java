/*
 * Pushes the playing position of the fragment's current playback window onto the time bar as a
 * player reports progress, and only while the app is in playback mode.
 */
package com.evmevio.securityad.ui.control.playback;

import com.evmevio.securityad.playback.AbstractAdPlayer;
import com.evmevio.securityad.playback.ProgressListener;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayState;
import com.evmevio.securityad.ui.control.main.BaseFragment;

final class PlaybackPositionListener implements ProgressListener {
	final TimeBarController owner;

	PlaybackPositionListener(TimeBarController controller) {
		this.owner = controller;
	}

	@Override
	public final void onProgress(AbstractAdPlayer player) {

		if (BaseFragment.currentMode != BaseFragment.MODE_PLAYBACK) {
			return;
		}

		PlayItem item = owner.fragment.getPlayer();

		// Progress from any player other than the one behind the current window's surface is
		// ignored.
		if (player.surfaceView != item.container.getSurfaceView()) {
			return;
		}

		// While the user holds the time bar, or the window is not playing, the bar is left alone
		// so a drag is not overwritten.
		if (!owner.timeBar.getTouchDownFlag()
				&& item.getStatus() == PlayState.PLAYING) {

			long time = player.getAdEntity().playbackTime;

			owner.setTime(time);
		}
	}
}
