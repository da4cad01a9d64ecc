/*
 * Updates the fragment's window selection for each item selection change.
 */
package com.evmevio.securityad.ui.control.liveview;

final class PlayStateListener implements PlayItemListener {
	final LiveViewFragment fragment;

	PlayStateListener(LiveViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(PlayItem item, boolean selected) {
		fragment.setWindowSelected(selected, item);
		// Only a selected, playing item is handed to the quality control, and only while that
		// control is open.
		if (selected && item.getStatus() == PlayState.PLAYING) {
			if (fragment.qualityControl.isOpen()) {
				fragment.qualityControl.onPlayerChanged(item);
			}
		}
	}
}
