/*
 * Sound handler for live view items: enabling or disabling sound goes to the player manager for
 * the item's surface view, and closing all sound goes to the fragment's window manager.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.player.manager.PlayerManager;

final class PtzSurfaceCallback implements SoundHandler {
	final LiveViewFragment fragment;

	PtzSurfaceCallback(LiveViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void closeAllSound() {
		fragment.windowManager.closeAllSound();
	}

	@Override
	public final boolean disableSound(PlayItem item) {
		boolean result;
		LiveViewControl windowManager = fragment.windowManager;
		if (item.getStatus() == PlayState.PLAYING) {
			// Group 3 devices are refused without calling the player, soundOn changes only when
			// the player call succeeds, and a non-playing item always returns false.
			if ((item.deviceInfo.group != 3
					&& PlayerManager.getInstance().closeSound(item.container.getSurfaceView()))) {
				item.deviceInfo.soundOn = false;
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public final boolean enableSound(PlayItem item) {
		boolean result;
		LiveViewControl windowManager = fragment.windowManager;
		if (item.getStatus() == PlayState.PLAYING) {
			if ((item.deviceInfo.group != 3
					&& PlayerManager.getInstance().openSound(item.container.getSurfaceView()))) {
				item.deviceInfo.soundOn = true;
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}
}
