/*
 * Builds and drives the playback toolbar. The constructor fills portrait and landscape action
 * lists in the same order, binds the container's views, sizes and installs the items, and
 * registers ToolbarItemClickHandler for clicks. It then creates one controller per action group on
 * the same toolbar. updateToolbar brings the record, sound, pause and speed state in line with a
 * given window.
 */
package com.evmevio.securityad.ui.control.playback;

import android.util.DisplayMetrics;
import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.ui.component.ActionItemData;
import com.evmevio.securityad.ui.component.Toolbar;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.component.ToolbarContainer;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayState;

import java.util.ArrayList;

public final class PlaybackToolbarController {
	PlaybackFragment fragment;
	ToolbarContainer toolbarContainer;

	/**
	 * These helpers go by their types: speedController holds the PlayPauseController,
	 * muteController the PlaySpeedController and shareController the EnlargeController.
	 * stateController, the RecordController, is also used by PlaybackTimeCallback.
	 */
	private PlaybackToolbarController2 captureController;
	RecordController stateController;
	private PlayPauseController speedController;
	PlaySpeedController muteController;
	private SoundController soundController;
	EnlargeController shareController;
	/**
	 * Both lists hold the same seven actions in the same order and differ only in their icons.
	 */
	public ArrayList portraitItems = new ArrayList();
	public ArrayList landscapeItems = new ArrayList();
	Toolbar toolbar;

	public PlaybackToolbarController(PlaybackFragment fragment,
			ToolbarContainer container) {
		this.fragment = fragment;
		this.toolbarContainer = container;

		this.portraitItems.add(new ActionItemData(ToolbarAction.CAPTURE_PIC, R.drawable.liveview_capturepic_selector));
		this.portraitItems.add(new ActionItemData(ToolbarAction.RECORD, R.drawable.playback_cut_s));
		this.portraitItems.add(new ActionItemData(ToolbarAction.PLAY_PAUSE, R.drawable.playback_playpause_s));
		this.portraitItems.add(new ActionItemData(ToolbarAction.PLAY_SPEED, R.drawable.playback_speed_s));
		this.portraitItems.add(new ActionItemData(ToolbarAction.STOP_ALL, R.drawable.liveview_stop_selector));
		this.portraitItems.add(new ActionItemData(ToolbarAction.SOUND, R.drawable.liveview_sound_selector));
		this.portraitItems.add(new ActionItemData(ToolbarAction.ENLARGE, R.drawable.liveview_enlarge_selector));

		this.landscapeItems.add(new ActionItemData(ToolbarAction.CAPTURE_PIC, R.drawable.landscape_capturepic_selector));
		this.landscapeItems.add(new ActionItemData(ToolbarAction.RECORD, R.drawable.fullscreen_playback_cut_s));
		this.landscapeItems.add(new ActionItemData(ToolbarAction.PLAY_PAUSE, R.drawable.fullscreen_playback_playpause_s));
		this.landscapeItems.add(new ActionItemData(ToolbarAction.PLAY_SPEED, R.drawable.fullscreen_playback_speed_s));
		this.landscapeItems.add(new ActionItemData(ToolbarAction.STOP_ALL, R.drawable.landscape_stop_selector));
		this.landscapeItems.add(new ActionItemData(ToolbarAction.SOUND, R.drawable.landscape_sound_selector));
		this.landscapeItems.add(new ActionItemData(ToolbarAction.ENLARGE, R.drawable.landscape_enlarge_selector));

		// Views are bound before the toolbar is fetched and filled, and the action controllers are
		// created only after the items are set.
		this.toolbarContainer.bindViews();

		this.toolbar = toolbarContainer.getToolbar();
		this.setupToolbar();

		ToolbarItemClickHandler actionClickListener = new ToolbarItemClickHandler(
				this);

		this.toolbarContainer.getToolbar().addObserver(actionClickListener);

		this.captureController = new PlaybackToolbarController2(this.fragment,
				this.toolbar);
		this.stateController = new RecordController(this.fragment, this.toolbar);
		this.speedController = new PlayPauseController(this.fragment,
				this.toolbar);
		this.muteController = new PlaySpeedController(this.fragment,
				this.toolbar);
		this.soundController = new SoundController(this.fragment, this.toolbar);
		this.shareController = new EnlargeController(this.fragment,
				this.toolbar);
	}

	final void setupToolbar() {
		toolbarContainer.getToolBarRightControler().setVisibility(View.VISIBLE);
		toolbarContainer.getToolBarLeftControler().setVisibility(View.VISIBLE);

		toolbarContainer
				.setBackgroundResource(R.drawable.toolbar_bg);

		// Each item gets an equal share of the screen width, counting at most
		// Toolbar.maxVisibleCount items. With a 1080-pixel width and all 7 items counted, each
		// item gets 154 pixels, because integer division drops the remainder.
		int n = this.portraitItems.size();
		if (n > Toolbar.maxVisibleCount) {
			n = Toolbar.maxVisibleCount;
		}

		DisplayMetrics displayMetrics = this.fragment
				.getResources().getDisplayMetrics();

		int width = displayMetrics.widthPixels;

		width /= n;

		this.toolbarContainer.getToolbar().setItems(this.portraitItems, this.landscapeItems, width);
	}

	public final void updateToolbar(PlayItem playItem) {
		// Record selection is on only for a playing or paused item whose deviceInfo has recordOn
		// set; deviceInfo must not be null for these states.
		if ((playItem.getStatus() == PlayState.PLAYING|| playItem.getStatus() == PlayState.PAUSE)
				&& playItem.deviceInfo.recordOn) {
			this.stateController.setRecordState(playItem, true);
		} else {
			this.stateController.setRecordState(playItem, false);
		}

		SoundController soundController = this.soundController;

		// Sound stays selected only for a playing or paused item whose deviceInfo has soundOn.
		if ((playItem.getStatus() == PlayState.PLAYING || playItem.getStatus() == PlayState.PAUSE)
				&& playItem.deviceInfo.soundOn) {

			SoundController.enableSound(playItem);

			soundController.toolbar.setActionSelected(ToolbarAction.SOUND, true);
		} else {

			// Otherwise sound is closed on every playing or paused window in the group, not only
			// this one, except windows whose deviceInfo.group is 3, and the SOUND action is then
			// deselected. Those windows' deviceInfo must not be null.
			ArrayList<PlayItem> items = (ArrayList<PlayItem>) soundController.fragment
					.getWindowGroupController().getWindows();

			for (PlayItem it : items) {
				if ((it.getStatus() == PlayState.PLAYING || it.getStatus() == PlayState.PAUSE)
						&& it.deviceInfo.group != 3) {
					PlayerManager.getSharedInstance().closeSound(
							it.container.getSurfaceView());
				}
			}

			soundController.toolbar.setActionSelected(ToolbarAction.SOUND, false);
		}

		// The pause state is refreshed first, then the speed action's availability, selection and
		// alpha for the same item. updateSpeedSelection receives null as its second argument.
		this.speedController.updatePauseState(playItem);

		PlaySpeedController playSpeedController = this.muteController;

		playSpeedController.disablePlaySpeedIfUnavailable(playItem);
		playSpeedController.updateSpeedSelection(playItem, null);
		playSpeedController.updatePlaySpeedAlpha(playItem);
	}
}
