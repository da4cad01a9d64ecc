/*
 * Manages the playback screen's title area: a portrait title row with a right button, and a
 * landscape row with its own title and a time text. updateTitle picks the title for the selected
 * toolbar action. showTime writes a time into the landscape time text. updateButtons switches
 * between the title row and the delete button. Each of these branches on whether the display is
 * full screen, as read from CustomApplication, and the right button opens the channel list through
 * TitleRightButtonClickListener.
 */
package com.evmevio.securityad.ui.control.playback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.util.constants.DateFormats;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.control.main.RootActivity;

import java.util.Date;

final public class PlaybackTitleBar {
	private View titleView;
	private FrameLayout titleFrame;
	private TextView titleText;
	private TextView landscapeTitleText;
	private TextView landscapeTimeText;
	private View.OnClickListener rightClickListener;
	RelativeLayout landscapeTitleLayout;
	RelativeLayout titleLayout;
	ImageView rightButton;
	ImageView deleteButton;
	PlaybackFragment fragment;

	public PlaybackTitleBar(PlaybackFragment playbackFragment, View titleView) {
		this.fragment = playbackFragment;
		this.titleView = titleView;

		this.titleFrame = (FrameLayout) this.titleView
				.findViewById(R.id.playback_title_frame);
		this.titleLayout = ((RelativeLayout) this.titleView
				.findViewById(R.id.playback_title_layout));
		this.titleText = ((TextView) this.titleView
				.findViewById(R.id.playback_title));
		this.rightButton = ((ImageView) this.titleView
				.findViewById(R.id.playback_right_button));

		this.landscapeTitleLayout = ((RelativeLayout) this.titleView
				.findViewById(R.id.playback_title_layout_landscape));
		this.landscapeTitleText = ((TextView) this.titleView
				.findViewById(R.id.playback_title_landscape));
		this.landscapeTimeText = ((TextView) this.titleView
				.findViewById(R.id.playback_time_landscape));
		this.deleteButton = ((ImageView) this.titleView
				.findViewById(R.id.playback_delete_imageview));

		this.rightClickListener = new TitleRightButtonClickListener(this);
		this.rightButton.setOnClickListener(this.rightClickListener);
	}

	public final void updateTitle(ToolbarAction selectedAction) {
		// Without an attached RootActivity, nothing changes.
		RootActivity activity = this.fragment.getRootActivity();
		if (activity != null) {

			FrameLayout actionLayout = activity.getActionLayout();

			boolean isFullScreen = CustomApplication.getInstance()
					.getDisplayInfo().isFullScreen();
			// In full screen only the landscape title text is set. In portrait, the speed and zoom
			// actions hide the activity's action layout and the right button. Any other action,
			// including null, shows them again with the plain playback title.
			if (ToolbarAction.PLAY_SPEED == selectedAction) {
				if (isFullScreen) {
					this.landscapeTitleText.setText(R.string.kPlaybackSpeed);
				} else {
					actionLayout.setVisibility(View.INVISIBLE);
					this.titleText.setText(R.string.kPlaybackSpeed);
					this.rightButton.setVisibility(View.INVISIBLE);
				}
			} else if (ToolbarAction.ENLARGE == selectedAction) {
				if (isFullScreen) {
					this.landscapeTitleText.setText(R.string.kDigitalZooming);
				} else {
					actionLayout.setVisibility(View.INVISIBLE);
					this.titleText.setText(R.string.kDigitalZooming);
					this.rightButton.setVisibility(View.INVISIBLE);

				}
			} else {
				if (isFullScreen) {
					this.landscapeTitleText.setText(R.string.kPlayback);
				} else {
					actionLayout.setVisibility(View.VISIBLE);
					this.titleText.setText(R.string.kPlayback);
					this.rightButton.setVisibility(View.VISIBLE);

				}
			}

		}
		return;
	}

	public final void showTime(Date date) {
		// Only the landscape time text is written here, through the shared DateFormats.dateFormat.
		String dataString = DateFormats.dateFormat.format(date);
		this.landscapeTimeText.setText(dataString);
	}

	public final void updateButtons(boolean shouldShowDeleteButton) {
		// In full screen the portrait title row stays gone and only the delete button follows the
		// flag. In portrait the title row and the delete button are never visible together.
		if (CustomApplication.getInstance().getDisplayInfo().isFullScreen()) {
			titleLayout.setVisibility(View.GONE);
			if (shouldShowDeleteButton) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		} else {
			if (shouldShowDeleteButton) {
				titleLayout.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hiding uses GONE, so the frame also gives up its layout space.
	 */
	public final void setTitleFrameVisible(boolean visible) {
		if (visible) {
			this.titleFrame.setVisibility(View.VISIBLE);
		} else {
			this.titleFrame.setVisibility(View.GONE);
		}
	}
}
