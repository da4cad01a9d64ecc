/*
 * Turns the current-selection callback into a call to the fragment's refreshSelection, using the
 * fragment given at construction.
 */
package com.evmevio.securityad.ui.control.liveview;

import com.evmevio.securityad.ui.component.CurrentSelectedListener;

final class LiveViewRefreshAction implements CurrentSelectedListener {
	final LiveViewFragment fragment;

	LiveViewRefreshAction(LiveViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCurrentSelected() {
		fragment.refreshSelection();
	}
}
