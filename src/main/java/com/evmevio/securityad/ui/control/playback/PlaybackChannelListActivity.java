/*
 * Lets the user pick playback channels and a start/end time range, either several channels for a
 * multi-window session or one channel for a single window. The base class fills allChannels,
 * localGroups and ezvizGroups, and the expandable list shows them with a header row for the two
 * time labels. Selection lives in each ChannelItem's selected flag, is mirrored across the list by
 * ChannelStateSync, and is checked against a limit of four. Confirming writes the choice to
 * PlaybackChannelCache, sets RESULT_OK and finishes. isChannelChecked matches items against that
 * same cache.
 */
package com.evmevio.securityad.ui.control.playback;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.channel.cache.PlaybackChannelCache;
import com.evmevio.securityad.entity.PlaybackMemoryChannel;
import com.evmevio.securityad.ui.component.ChannelExpandableListView;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.channel.BaseChannelActivity;
import com.evmevio.securityad.ui.control.channel.ChannelGroup;
import com.evmevio.securityad.ui.control.channel.ChannelItem;
import com.evmevio.securityad.ui.control.channel.ChannelListAdapter;
import com.evmevio.securityad.ui.control.channel.ChannelStateSync;
import com.evmevio.securityad.ui.control.channel.DeviceGroup;
import com.evmevio.securityad.ui.control.channel.OnCheckChangeListener;
import com.evmevio.securityad.ui.control.main.RootMenuController;
import com.evmevio.securityad.ui.control.util.CalendarRange;

import java.util.ArrayList;
import java.util.Iterator;

public class PlaybackChannelListActivity extends BaseChannelActivity implements OnCheckChangeListener {
	View startTimeMask;
	View endTimeMask;
	LinearLayout startTimeLayout;
	LinearLayout endTimeLayout;
	LinearLayout timePickerLayout;
	/**
	 * Panel that edits the start or end time; it is created near the end of onCreate, after the
	 * listeners are attached.
	 */
	DateTimePickerController timePickerPanel;
	
	private TextView startTimeValue;
	private TextView endTimeValue;
	
	Button startButton;	
	private View footerView;
	
	int lastSelectedIndex = -1;
	/**
	 * Window that a single-window pick replaces; -1 (no intent extra) means multi-channel
	 * selection.
	 */
	int windowIndex = -1;
	boolean singleWindowMode = false;
	private RelativeLayout rootLayout;
	private View.OnClickListener clickListener;
	
	/**
	 * Set to true only after a multi-channel selection has been written to the cache and the
	 * activity has finished.
	 */
	public static boolean selectionConfirmed = false;

	// single window mode: replace the channel of the selected window and return
	static void selectSingleChannel(PlaybackChannelListActivity activity, int groupPosition, int childPosition) {
		// The cache entry carries windowIndex, so addOrUpdate ties the chosen channel to the
		// window that opened this screen.
		ChannelItem channelItem = (ChannelItem) ((ChannelGroup) activity.allChannels.get(groupPosition)).channels
				.get(childPosition);
		PlaybackMemoryChannel channel = new PlaybackMemoryChannel(channelItem.type, channelItem.channelId,
				channelItem.channelName, channelItem.channelNumber, channelItem.sourceType, activity.windowIndex);
		PlaybackChannelCache.getInstance().addOrUpdate(channel);
		activity.setResult(RESULT_OK);
		activity.finish();
	}

	// toggles the picker for the start or end time depending on the clicked view
	static void onTimeLayoutClick(PlaybackChannelListActivity activity, View view) {
		// A layout and its mask count as the same target: a click on either toggles that side, and
		// opening one side deselects the other.
		if (view != activity.startTimeLayout && view != activity.startTimeMask) {
			if (view == activity.endTimeLayout || view == activity.endTimeMask) {
				if (!activity.endTimeLayout.isSelected() && !activity.endTimeMask.isSelected()) {
					// applyDateTime(false) loads the end time into the picker before it is shown;
					// the start branch passes true.
					activity.timePickerPanel.applyDateTime(false);
					activity.timePickerPanel.setVisibility(View.VISIBLE);
					activity.startTimeLayout.setSelected(false);
					activity.endTimeLayout.setSelected(true);
					activity.startTimeMask.setSelected(false);
					activity.endTimeMask.setSelected(true);
				} else {
					// A second click on an already selected side hides the picker and leaves
					// neither side selected.
					activity.timePickerPanel.setVisibility(View.GONE);
					activity.endTimeLayout.setSelected(false);
					activity.endTimeMask.setSelected(false);
				}
			}
		} else if (!activity.startTimeLayout.isSelected() && !activity.startTimeMask.isSelected()) {
			activity.timePickerPanel.applyDateTime(true);
			activity.timePickerPanel.setVisibility(View.VISIBLE);
			activity.startTimeLayout.setSelected(true);
			activity.endTimeLayout.setSelected(false);
			activity.startTimeMask.setSelected(true);
			activity.endTimeMask.setSelected(false);
		} else {
			activity.timePickerPanel.setVisibility(View.GONE);
			activity.startTimeLayout.setSelected(false);
			activity.startTimeMask.setSelected(false);
		}
	}

	/**
	 * Returns true when the tap changed the selection. With four channels already selected,
	 * tapping an unselected item only shows a toast and returns false, while tapping a selected
	 * one still deselects it.
	 */
	static boolean toggleChannel(PlaybackChannelListActivity activity, int groupPosition, int childPosition) {
		boolean handled = false;
		ChannelItem channelItem = (ChannelItem) ((ChannelGroup) activity.allChannels.get(groupPosition)).channels
				.get(childPosition);
		if (activity.getSelectedCount() >= 4 && !channelItem.selected) {
			ToastHelper.makeCenteredToastText(activity,
					activity.getResources().getString(R.string.kSelectUpTo4Channels), Toast.LENGTH_SHORT).show();
		} else {
			if (channelItem.selected) {
				activity.onCheckChanged(false, groupPosition, 0);
			} else {
				activity.onCheckChanged(false, groupPosition, 2);
			}
			// The flag is flipped first, then synced to the other list entries, and only then are
			// the label count and the list refreshed, so both show the new state.
			channelItem.selected = !channelItem.selected;
			ChannelStateSync.syncChecked(channelItem, activity.allChannels);
			activity.updateStartLabel();
			activity.adapter.notifyDataSetChanged();
			handled = true;
		}
		return handled;
	}

	/**
	 * Hides the picker and deselects both time sides; onBackPressed uses it to close the picker
	 * without leaving the screen.
	 */
	final void clearTimeSelection() {
		timePickerPanel.setVisibility(View.GONE);
		startTimeLayout.setSelected(false);
		endTimeLayout.setSelected(false);
		startTimeMask.setSelected(false);
		endTimeMask.setSelected(false);
	}

	@Override
	public final void loadGroups() {
		// The three lists are cleared before the base class refills them, so a repeated load does
		// not add the groups twice.
		this.allChannels.clear();
		this.localGroups.clear();
		this.ezvizGroups.clear();
		super.loadGroups();
		super.adapter.notifyDataSetChanged();
		updateStartLabel();
	}

	/**
	 * Shows the selection count in the button, e.g. three selected channels give the
	 * start-playback text followed by "(3)".
	 */
	final void updateStartLabel() {
		StringBuffer startString = new StringBuffer()
		.append(this.getResources().getString(R.string.kStartPlayback))
		.append("(")
		.append(this.getSelectedCount())
		.append(")");
		startButton.setText(startString.toString());
	}

	// collects the selected local and ezviz channels and returns them to the caller
	static void startPlayback(PlaybackChannelListActivity activity) {
		// With nothing selected, this block is skipped and only a toast is shown; the activity
		// stays open.
		if (activity.getSelectedCount() != 0) {
			ArrayList<PlaybackMemoryChannel> list = new ArrayList<PlaybackMemoryChannel>();
			// Window indices run across local groups first and then ezviz groups. For example, two
			// local picks and one ezviz pick get indices 0, 1 and 2.
			int index = 0;
			for (DeviceGroup group : (ArrayList<DeviceGroup>) activity.localGroups) {
				Iterator iterator = group.channels.iterator();
				while (iterator.hasNext()) {
					ChannelItem channelItem = (ChannelItem) iterator.next();
					if (channelItem.selected) {
						// Local channels are stored with type 0 and no name. Ezviz channels below
						// use type 1 and the device serial (groupName), which findByName matches on.
						list.add(new PlaybackMemoryChannel(0, channelItem.channelId, null, channelItem.channelNumber,
								channelItem.sourceType, index));
						index++;
					}
				}
			}
			for (DeviceGroup group : (ArrayList<DeviceGroup>) activity.ezvizGroups) {
				Iterator iterator = group.channels.iterator();
				while (iterator.hasNext()) {
					ChannelItem channelItem = (ChannelItem) iterator.next();
					if (channelItem.selected) {
						list.add(new PlaybackMemoryChannel(1, channelItem.channelId, group.groupName,
								channelItem.channelNumber, channelItem.sourceType, index));
						index++;
					}
				}
			}
			if (list.size() > 0) {
				PlaybackChannelCache.getInstance().replaceAll(list);
			}
			activity.setResult(RESULT_OK);
			activity.finish();
			// Set after finish() is called; finish() does not end the method, so this line still
			// runs.
			selectionConfirmed = true;
			return;
		}
		ToastHelper.makeCenteredToast(activity, R.string.kSelectAtLeastOneChannel, Toast.LENGTH_SHORT).show();
	}
	
	private void updateLayout() {
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.rootLayout.getLayoutParams();
		
		// In landscape the list becomes a side panel over the mask: heightPixels is the shorter
		// screen edge there, and it becomes the panel width. The title, footer and start button
		// are hidden.
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape())
		{
			this.getWindow().setFlags(1024, 1024); // full screen

			RootMenuController.maskLayout.setVisibility(View.VISIBLE);
			RootMenuController.maskLayout.setBackgroundColor(getResources().getColor(R.color.mask_bg));
			params.width = getResources().getDisplayMetrics().heightPixels;
			params.height = FrameLayout.LayoutParams.MATCH_PARENT;
			super.channelListView.removeFooterView(footerView);
			super.titleBarView.setVisibility(View.GONE);
			startButton.setVisibility(View.GONE);
		}
		else
		{
			this.getWindow().clearFlags(1024);

			RootMenuController.maskLayout.setVisibility(View.GONE);
			// In portrait, single-window mode only changes the title and hides the footer and
			// start button. Multi-channel mode adds the footer and shows the start button.
			if (singleWindowMode)
			{
				params.width = FrameLayout.LayoutParams.MATCH_PARENT;
				params.height = FrameLayout.LayoutParams.MATCH_PARENT;
				super.titleTextView.setText(R.string.kSelectChannel);
				super.channelListView.removeFooterView(footerView);
				super.titleBarView.setVisibility(View.VISIBLE);
				startButton.setVisibility(View.GONE);
			}
			else
			{
				params.width = FrameLayout.LayoutParams.MATCH_PARENT;
				params.height = FrameLayout.LayoutParams.MATCH_PARENT;
				super.titleTextView.setText(R.string.kListChannel);
				super.channelListView.addFooterView(footerView);
				super.titleBarView.setVisibility(View.VISIBLE);
				startButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.playback_channel_list_activity, null);
		setContentView(rootLayout);
		
		// An index of 0 or more switches to single-window mode and lets the screen rotate;
		// otherwise the screen is locked to portrait.
		windowIndex = getIntent().getIntExtra("selected_single_window_index", -1);
		if (windowIndex >= 0) {
			singleWindowMode = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		super.channelListView = (ChannelExpandableListView) findViewById(R.id.playback_channel_expandablelistview);

		View headerView = LayoutInflater.from(this).inflate(R.layout.playback_channel_list_header_view, null);
		startTimeLayout = (LinearLayout) headerView.findViewById(R.id.time_start_layout);
		startTimeValue = (TextView) headerView.findViewById(R.id.time_start_value);
		endTimeLayout = (LinearLayout) headerView.findViewById(R.id.time_end_layout);
		endTimeValue = (TextView) headerView.findViewById(R.id.time_end_value);
		
		TextView timeStartKey = (TextView) headerView.findViewById(R.id.time_start_key);				
		timeStartKey.setText(new StringBuilder(String.valueOf(getString(R.string.kStartTime))).append(":").toString());
		
		TextView timeEndKey = (TextView) headerView.findViewById(R.id.time_end_key);
		timeEndKey.setText(new StringBuilder(String.valueOf(getString(R.string.kEndTime)))
				.append(":").toString());
		
		// The header is added before setAdapter is called further down.
		super.channelListView.addHeaderView(headerView);

		this.timePickerLayout = (LinearLayout) this.findViewById(R.id.time_picker_layout);
		this.startTimeMask = this.findViewById(R.id.time_start_layout_mask);
		this.endTimeMask = this.findViewById(R.id.time_end_layout_mask);
		this.startButton = (Button) this.findViewById(R.id.playback_start_btn);
		
		// footer view
		this.footerView = LayoutInflater.from(PlaybackChannelListActivity.this).inflate(R.layout.channel_list_booter_view, null, false);
		this.rightButton.setVisibility(View.INVISIBLE);

		updateTimeLabels();				
		
		// updateLayout runs before the adapter is set, so in portrait multi-channel mode the
		// footer is also added before setAdapter.
		updateLayout();
		
		// singleWindowMode is passed to the adapter so that, in single-window mode, a child click
		// selects one channel instead of toggling it.
		super.adapter = new ChannelListAdapter(this, allChannels, singleWindowMode);
		super.adapter.setListener(this);
		super.channelListView.setAdapter(adapter);

		this.clickListener = new ChannelListClickListener(this);
		super.leftButton.setOnClickListener(this.clickListener);
		startTimeLayout.setOnClickListener(this.clickListener);
		endTimeLayout.setOnClickListener(this.clickListener);
		startButton.setOnClickListener(this.clickListener);
		startTimeMask.setOnClickListener(this.clickListener);
		endTimeMask.setOnClickListener(this.clickListener);
		titleLeftView.setOnClickListener(this.clickListener);
		timePickerLayout.setOnClickListener(this.clickListener);
		super.channelListView.setOnGroupClickListener(new ChannelGroupClickListener(this));
		super.channelListView.setOnChildClickListener(new ChannelChildClickListener(this));

		super.setupRefresh();

		this.timePickerPanel = new DateTimePickerController(this);
		
		// Runs last because it notifies the adapter and updates the start button, and both are
		// only assigned above.
		loadGroups();				
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateLayout();
		
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// While the time picker is showing, Back closes it instead of leaving the screen.
		if (this.timePickerPanel.pickerLayout.getVisibility() == View.VISIBLE) {
			clearTimeSelection();
		} else {
			super.onBackPressed();
		}
	}

	public final void updateTimeLabels() {
		// Index 0 of CalendarRange.toArrays() is formatted as the start time and index 1 as the
		// end time.
		String timeStart = CalendarRange.format(CalendarRange.toArrays()[0]);
		startTimeValue.setText(timeStart);
		
		String timeEnd = CalendarRange.format(CalendarRange.toArrays()[1]);
		endTimeValue.setText(timeEnd);

		this.timePickerLayout.invalidate();
	}

	@Override
	public final void onCheckChanged(boolean isChecked, int groupPosition, int childPosition) {
		// Only checked events are handled here; an unchecked event takes no action.
		if (isChecked) {
			ChannelGroup group = (ChannelGroup) allChannels.get(groupPosition);
			int channelCount = getSelectedCount();
			// The warning fires when a group with no checked child would exceed four. For example,
			// 2 selected plus a 3-channel group is 5, so the toast shows, yet the code below still
			// runs.
			if (!group.hasCheckedChild() && channelCount + group.getChannelCount() > 4) {
				String title = getResources().getString(R.string.kSelectUpTo4Channels);
				ToastHelper.makeCenteredToastText(this, title, Toast.LENGTH_SHORT).show();
			}

			if (group instanceof DeviceGroup) {
				int selectedChannelCount, i;
				DeviceGroup deviceGroup = (DeviceGroup) group;
				// childPosition is read as an action code, not a child index: 0 and 1 clear the
				// group's checks, 2 checks channels.
				switch (childPosition) {
				case 0:
				case 1: // clear all checks in the group
					selectedChannelCount = deviceGroup.channels.size();
					for (i = 0; i < selectedChannelCount; i++) {
						ChannelItem channelItem = (ChannelItem) deviceGroup.channels.get(i);
						if (channelItem.selected) {
							channelItem.selected = false;
							ChannelStateSync.syncChecked(channelItem, this.allChannels);
						}
					}
					updateStartLabel();
					adapter.notifyDataSetChanged();
					break;
				case 2:
					// N = 4 minus countSelectedOthers(deviceGroup), capped at the group size. For
					// example, if that call returns 1 and the group has 8 channels, the first 3
					// are checked. If N is 0 or less, none are checked.
					int channelCount_needCheck_afterChecked = 4 - countSelectedOthers(deviceGroup);
					int channelCount_inTheGroup = deviceGroup.getChannelCount();
					if (channelCount_needCheck_afterChecked > channelCount_inTheGroup)
						channelCount_needCheck_afterChecked = channelCount_inTheGroup;

					for (i = 0; i < channelCount_needCheck_afterChecked; i++) {
						ChannelItem channelItem = (ChannelItem) deviceGroup.channels.get(i);
						channelItem.selected = true;
						ChannelStateSync.syncChecked(channelItem, this.allChannels);
					}
					updateStartLabel();
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected final boolean isChannelChecked(ChannelItem channelItem) {

		// Returns true on the first cache entry that matches, and false when the cache is empty or
		// nothing matches.
		for (PlaybackMemoryChannel channel : (ArrayList<PlaybackMemoryChannel>) PlaybackChannelCache.getInstance().getChannels())
		{
			
			// Type-0 items match on the type, channelId, channelNumber and sourceType fields,
			// compared against the entry's getId, getTimestamp, getWidth and getHeight.
			if (channelItem.type == 0) {
				if ((channelItem.type == channel.getId())
				&& (channelItem.channelId == channel.getTimestamp())
				&& (channelItem.channelNumber == channel.getWidth())
				&& (channelItem.sourceType == channel.getHeight()))
					return true;
			}
										
			// Type-1 items match on type, on channelName equalling the entry's name, and on
			// sourceType. A type-0 item that failed the check above reaches this test and is
			// skipped by the type != 1 test.
			if ((channelItem.type != 1)
			|| (channelItem.type != channel.getId())
			|| (!(channelItem.channelName.equals(channel.getName())))
			|| (channelItem.sourceType != channel.getHeight()))				
				continue;
			
			return true;
			
		}

		return false;
	}
}
