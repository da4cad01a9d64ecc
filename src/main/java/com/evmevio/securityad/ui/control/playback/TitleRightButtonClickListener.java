/*
 * Handles the portrait title's right button by opening the channel list screen.
 */
package com.evmevio.securityad.ui.control.playback;

import android.content.Intent;
import android.view.View;

import com.evmevio.securityad.R;

final class TitleRightButtonClickListener implements View.OnClickListener {
	final PlaybackTitleBar owner;

	TitleRightButtonClickListener(PlaybackTitleBar titleBar) {
		this.owner = titleBar;
	}

	@Override
	public final void onClick(View clickedView) {

		// Clicks on other views are ignored. The new activity slides in with push_right_in, and
		// the fragment's skipNextPauseRefresh is called as the fragment is left.
		if (clickedView == this.owner.rightButton) {

			PlaybackTitleBar playbackTitleBar = this.owner;
			Intent intent = new Intent();
			intent.setClass(playbackTitleBar.fragment.getActivity(),
					PlaybackChannelListActivity.class);
			playbackTitleBar.fragment.startActivity(intent);

			playbackTitleBar.fragment.skipNextPauseRefresh();
			playbackTitleBar.fragment.getActivity().overridePendingTransition(
					R.anim.push_right_in, 0);

			return;
		}
	}
}
