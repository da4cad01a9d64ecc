/*
 * Relays each play-item change to the fragment's window manager so it refreshes that item's record
 * frame.
 */
package com.evmevio.securityad.ui.control.liveview;

final class ChannelDataListener implements PlaybackCallback {
	final LiveViewFragment fragment;

	ChannelDataListener(LiveViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPlayItemChanged(PlayItem item) {
		LiveViewControl windowManager = fragment.windowManager;
		windowManager.refreshRecordFrame(item);
	}
}
