/*
 * Channel picker screen that runs in one of two modes chosen at launch. Given a window index, it
 * returns the single tapped channel to the caller. Otherwise the user ticks channels, capped at
 * 16, and either starts live view with them or saves them as a named favorite. The list model
 * allChannels holds favorite groups first and the base class's device groups after them, and
 * favoriteGroups mirrors that front section. Ticks live on each ChannelItem's selected flag and
 * are rebuilt into selectedChannels after every change, which isChannelChecked reads when
 * favorites are rebuilt.
 */
package com.evmevio.securityad.ui.control.channel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.api.LoginState;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.util.constants.FavoriteType;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.store.AdStore;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.entity.BaseRecord;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.EventGroup;
import com.evmevio.securityad.entity.EventItem;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.ui.component.ChannelExpandableListView;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.channel.model.DetailedChannel;
import com.evmevio.securityad.ui.control.channel.model.TimestampedChannel;
import com.evmevio.securityad.ui.control.main.RootMenuController;

import java.util.ArrayList;
import java.util.Iterator;

public class ChannelListActivity extends BaseChannelActivity implements View.OnClickListener, OnCheckChangeListener {
	/**
	 * Favorite groups in the same order as the front of allChannels, so its size is where a new
	 * favorite is inserted.
	 */
	ArrayList favoriteGroups;
	/**
	 * Group expanded after saving a favorite, or -1 when none, as after a deletion.
	 */
	int expandedGroupIndex;
	private ImageView favoriteAddImage;
	private View mainLayout;
	private View rightLayout;
	private TextView startLiveviewButton;
	/**
	 * MemoryChannel entries for the ticked channels, seeded from MemoryChannelCache in onCreate
	 * and rebuilt by saveSelectedChannels.
	 */
	private ArrayList selectedChannels;
	AlertDialog dialog;
	/**
	 * Window the picked channel is for, taken from the launch intent, where -1 means multi-select
	 * mode.
	 */
	int windowIndex;
	boolean windowSelectMode;
	private RelativeLayout startLiveviewLayout;
	/**
	 * Favorite group waiting on the delete confirmation dialog.
	 */
	TimestampedChannel deleteTarget;

	public ChannelListActivity() {
		favoriteGroups = new ArrayList();
		selectedChannels = new ArrayList();
		expandedGroupIndex = -1;
		windowIndex = -1;
		windowSelectMode = false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog1 = null;
		// Only id 0, the favorite name prompt, is built and any other id yields null. Android
		// creates a managed dialog once per id and reuses it, so one EditText backs every later
		// prompt.
		switch (id) {
		case 0:
			View view = LayoutInflater.from(this).inflate(
					R.layout.channel_favorite_inputedit, null);
			final EditText nameEdit = (EditText) view
					.findViewById(R.id.channel_favorite_nameedit);
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					this);
			builder.setTitle(R.string.kFavoriteName);
			builder.setView(view);
			// Both listeners get the EditText itself so they work with its text at click time.
			builder.setPositiveButton(R.string.kConfirm,
					new SaveFavoriteListener(this, nameEdit));
			builder.setNegativeButton(R.string.kCancel,
					new ClearTextListener(this, nameEdit));
			dialog1 = builder.create();
			break;

		default:
			break;
		}
		return dialog1;
	}

	/**
	 * Resolves each stored favorite entry to a live channel and wraps the hits in a display group.
	 * Type 0 entries are found through ChannelManagerImpl, and type 1 entries through
	 * DeviceCacheManager only while logged in to EZVIZ. Entries whose device or channel can't be
	 * found are dropped. Each resolved channel takes its ticked state from selectedChannels, and
	 * null is returned when nothing resolved so callers skip empty favorites.
	 */
	private TimestampedChannel createFavoriteGroup(EventGroup group) {
		ArrayList installExts = new ArrayList();
		ArrayList groupEntries = group.copyEntries();
		for(int i = 0; i < groupEntries.size(); ++i ) {
			EventItem entry = (EventItem) groupEntries.get(i);
			BaseRecord recordEntity = null;
			BaseEntity scriptEntity = null;
			if (entry.type == 0) {
				recordEntity = ChannelManagerImpl.getInstance().getChannelById(
						entry.time);
				if (recordEntity != null) {
					scriptEntity = ((DeviceConfig) recordEntity).findChannel(
							entry.channel, entry.index);
				}
			} else if (LoginState.EZVIZ_LOGIN == AccountManager.getInstance()
					.getLoginState() && entry.type == 1) {
				recordEntity = DeviceCacheManager.getInstance()
						.findByName(entry.key);
				if (recordEntity != null) {
					scriptEntity = ((DeviceRecord) recordEntity)
							.findItem(entry.index);
				}
			}
			if (recordEntity != null && scriptEntity != null) {
				DetailedChannel detailedChannel = new DetailedChannel(
						entry.type, entry.key, entry.id, entry.time,
						entry.channel, entry.index, recordEntity.getTitle(),
						scriptEntity.label, recordEntity.isEnabled());
				detailedChannel.selected = isChannelChecked(detailedChannel);
				installExts.add(detailedChannel);
			}
		}
		if (installExts.size() > 0) {
			return new TimestampedChannel(group.id, group.name, installExts,
					FavoriteType.FAVORITE);
		} else {
			return null;
		}

	}

	// Returns the tapped channel to the caller for the selected window.
	static void returnSelectedChannel(ChannelListActivity activity, int groupPosition, int childPosition) {
		// Favorite groups hand out items from the TimestampedChannel's own list, while local and
		// EZVIZ device groups read from the group at the same position.
		ChannelGroup channelGroup = (ChannelGroup) activity.allChannels.get(groupPosition);
		ChannelItem channelItem;
		if (channelGroup.type == FavoriteType.FAVORITE) {
			channelItem = (ChannelItem) ((TimestampedChannel) channelGroup).channels.get(childPosition);
		} else if (channelGroup.type != FavoriteType.DEVICE_LOCAL
				&& channelGroup.type != FavoriteType.DEVICE_EZVIZ) {
			channelItem = null;
		} else {
			channelItem = (ChannelItem) ((ChannelGroup) activity.allChannels.get(groupPosition)).channels
					.get(childPosition);
		}
		// The last argument is the window index so the caller knows which window to fill. Result
		// 444 is shared with a back press in this mode, which carries no intent.
		MemoryChannel memoryChannel = new MemoryChannel(channelItem.type,
				channelItem.channelId, channelItem.channelName,
				channelItem.channelNumber, channelItem.sourceType,
				activity.windowIndex);
		Intent intent = new Intent();
		intent.putExtra("selected_channel", memoryChannel);
		activity.setResult(444, intent);
		activity.finish();
	}

	static void confirmDeleteFavorite(ChannelListActivity activity, TimestampedChannel favoriteGroup) {
		// The confirm button passes this same group to DeleteFavoriteListener, and cancel only
		// dismisses.
		activity.deleteTarget = favoriteGroup;
		TimestampedChannel target = activity.deleteTarget;
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		builder.setTitle(R.string.kPrompt);
		builder.setMessage(activity.getResources().getString(
				R.string.kConformDelete) + "?");
		builder.setPositiveButton(R.string.kConfirm,
				new DeleteFavoriteListener(activity, target));
		builder.setNegativeButton(R.string.kCancel,
				new DismissListener(activity));
		builder.create().show();
	}

	// Stores the selected channels of the given groups as a new favorite and expands it.
	static void saveFavorite(ChannelListActivity activity, String name, ArrayList groups) {
		// Only ticked items of the passed groups become entries, each storing the group's name,
		// source type and id plus the item's channel number and source type.
		EventGroup favorite = new EventGroup(name);
		favorite.copyEntries().clear();
		for (DeviceGroup deviceGroup : (ArrayList<DeviceGroup>) groups) {
			for (ChannelItem channelItem : (ArrayList<ChannelItem>) deviceGroup.channels) {
				if (channelItem.selected) {
					BaseEntity channelEntity;
					BaseRecord record;
					if (deviceGroup.sourceType == 0) {
						record = ChannelManagerImpl.getInstance()
								.getChannelById(deviceGroup.groupId);
						channelEntity = ((DeviceConfig) record).findChannel(
								channelItem.channelNumber,
								channelItem.sourceType);
					} else if (deviceGroup.sourceType == 1) {
						record = DeviceCacheManager.getInstance().findByName(
								deviceGroup.groupName);
						channelEntity = ((DeviceRecord) record)
								.findItem(channelItem.sourceType);
					} else {
						channelEntity = null;
						record = null;
					}
					favorite.addEntry(new EventItem(deviceGroup.groupName,
							deviceGroup.sourceType, deviceGroup.groupId,
							channelItem.channelNumber,
							channelItem.sourceType));
				}
			}
		}
		// The favorite is stored before it is resolved for display. If none of its channels
		// resolve, it stays stored but no group is shown.
		AdStore.getInstance().add(favorite);
		TimestampedChannel favoriteGroup = activity.createFavoriteGroup(favorite);
		if (favoriteGroup != null) {
			// Inserting at favoriteGroups.size() before appending keeps the new favorite last
			// among favorites and ahead of the device groups. Example: with two favorites it lands
			// at index 2.
			activity.allChannels.add(activity.favoriteGroups.size(), favoriteGroup);
			activity.favoriteGroups.add(favoriteGroup);
		}
		activity.adapter.notifyDataSetChanged();
		// Expands index favoriteGroups.size()-1, which is the newest favorite when one was added,
		// and collapses every other group.
		for (int i = 0; i < activity.allChannels.size(); i++) {
			if (i == activity.favoriteGroups.size() - 1) {
				activity.channelListView.expandGroup(i);
				activity.expandedGroupIndex = i;
			} else {
				activity.channelListView.collapseGroup(i);
			}
		}
	}

	/**
	 * Rebuilds selectedChannels from the ticked items of localGroups and then ezvizGroups;
	 * favorite groups are not scanned. With save true and at least one channel, it also replaces
	 * the contents of MemoryChannelCache.
	 */
	private void saveSelectedChannels(boolean save) {
		// Position among all selected channels, shared by local and EZVIZ channels
		int j = 0;
		ArrayList memoryChannels = new ArrayList();
		DeviceGroup deviceGroup = null;
		for (int i = 0; localGroups.size() > i; i++) {
			deviceGroup = (DeviceGroup) localGroups.get(i);
			for (Iterator channelsIter = deviceGroup.channels.iterator(); channelsIter
					.hasNext();) {
				LocalChannel localChannel = (LocalChannel) channelsIter.next();
				if (localChannel.selected) {
					// Local entries get type 0 and no name. Example: two ticked local channels and
					// one ticked EZVIZ channel get positions 0, 1 and 2.
					MemoryChannel memoryChannel = new MemoryChannel(0,
							localChannel.channelId, null,
							localChannel.channelNumber,
							localChannel.sourceType, j);
					memoryChannels.add(memoryChannel);
					j++;
				}
			}
		}
		NetworkChannel ezvizChannel = null;
		for (int i = 0; ezvizGroups.size() > i; i++) {
			DeviceGroup networkGroup = (DeviceGroup) ezvizGroups.get(i);
			for (Iterator channelsIter = networkGroup.channels.iterator(); channelsIter
					.hasNext();) {
				ezvizChannel = (NetworkChannel) channelsIter.next();
				if (ezvizChannel.selected) {
					// EZVIZ entries carry the group name as their name, which is what
					// isChannelChecked compares for type 1.
					MemoryChannel memoryChannel = new MemoryChannel(1,
							ezvizChannel.channelId, networkGroup.groupName,
							ezvizChannel.channelNumber,
							ezvizChannel.sourceType, j);
					memoryChannels.add(memoryChannel);
					j++;
				}
			}

		}
		selectedChannels.clear();
		selectedChannels.addAll(memoryChannels);
		// An empty selection never overwrites the cache, and the live view click already refuses
		// zero channels.
		if (memoryChannels.size() > 0 && save) {
			// The clear result is ignored; addAll runs either way.
			MemoryChannelCache.getInstance().clear();
			MemoryChannelCache.getInstance().addAll(memoryChannels);
		}
	}

	static void deleteFavorite(ChannelListActivity activity, TimestampedChannel favoriteGroup) {
		// Removes the favorite from AdStore by its timestamp and from both list models. It then
		// collapses every group and clears expandedGroupIndex, because the removal shifts the
		// positions of later groups.
		AdStore.getInstance().removeById(favoriteGroup.timestamp);
		activity.allChannels.remove(favoriteGroup);
		activity.favoriteGroups.remove(favoriteGroup);
		activity.adapter.notifyDataSetChanged();
		for (int i = 0; i < activity.allChannels.size(); i++) {
			activity.channelListView.collapseGroup(i);
		}
		activity.expandedGroupIndex = -1;
	}

	// Toggles one channel; returns false when the selection limit is reached.
	static boolean toggleChannel(ChannelListActivity activity, int groupPosition, int childPosition) {
		// Example: with 16 channels ticked, tapping an unticked one only shows the toast, while
		// tapping a ticked one still unticks it.
		boolean handled = false;
		ChannelItem channelItem = (ChannelItem) ((ChannelGroup) activity.allChannels
				.get(groupPosition)).channels.get(childPosition);
		if (activity.getSelectedCount() >= 16 && !channelItem.selected) {
			ToastHelper.showToast(activity, R.string.kSelectTooManyChannels);
		} else {
			if (channelItem.selected) {
				activity.onCheckChanged(false, groupPosition, 0);
			} else {
				activity.onCheckChanged(false, groupPosition, 2);
			}
			// The cache is left alone here and is written only when live view starts.
			channelItem.selected = !channelItem.selected;
			ChannelStateSync.syncChecked(channelItem, activity.allChannels);
			activity.saveSelectedChannels(false);
			activity.updateSelectedCount();
			activity.adapter.notifyDataSetChanged();
			handled = true;
		}
		return handled;
	}

	private void updateLayout() {
		// Runs from onCreate and on each configuration change. It also assigns mainLayout and
		// rightLayout, which onCreate needs before it wires rightLayout's click listener.
		mainLayout = findViewById(R.id.main_layout);
		rightLayout = findViewById(R.id.right_layout);

		ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
		// In landscape the panel is sized to the screen height and drawn over a mask; in portrait it
		// fills the window and the mask is hidden.
		if (CustomApplication.getInstance().getDisplayInfo()
				.isLandscape()) {
			// Example: on a 1920x1080 landscape screen the panel is 1080 pixels wide.
			params.width = getResources().getDisplayMetrics().heightPixels;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			RootMenuController.maskLayout.setBackgroundColor(getResources()
					.getColor(R.color.mask_bg));
			RootMenuController.maskLayout.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);
		} else {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleBar.setVisibility(View.VISIBLE);
			RootMenuController.maskLayout.setVisibility(View.GONE);
		}
		mainLayout.setLayoutParams(params);

		// Window-select mode hides the live view strip and never wires the add-favorite or live
		// view buttons.
		if (windowSelectMode) {
			titleText.setText(R.string.kSelectChannel);
			startLiveviewLayout = (RelativeLayout) findViewById(R.id.start_liveview_layout);
			startLiveviewLayout.setVisibility(View.GONE);
		} else {
			// onConfigurationChanged calls this again, so the footer is added only once.
			if (channelListView.getFooterViewsCount() == 0) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.channel_list_booter_view, null, false);
				channelListView.addFooterView(view);
			}
			titleText.setText(R.string.kListChannel);

			favoriteAddImage.setOnClickListener(this);
			startLiveviewButton.setOnClickListener(this);
		}

	}

	final void updateSelectedCount() {
		// The label is the start-live-view text followed by the count in parentheses, for example
		// ending in (3) with three channels ticked.
		String liveButtonString = (new StringBuffer())
				.append(getResources().getString(R.string.kStartLiveView))
				.append("(").append(getSelectedCount()).append(")").toString();
		startLiveviewButton.setText(liveButtonString);
	}

	@Override
	protected final void loadGroups() {
		// Clears all four lists and rebuilds favorites from AdStore before the base class loads
		// device groups, so favorites sit at the front of allChannels. Favorites take their ticks
		// from selectedChannels, which onCreate fills from the cache before the first call.
		allChannels.clear();
		localGroups.clear();
		ezvizGroups.clear();
		favoriteGroups.clear();
		for (EventGroup entry : (ArrayList<EventGroup>) AdStore
				.getInstance().getRecords()) {
			TimestampedChannel favoriteGroup = createFavoriteGroup(entry);
			if (favoriteGroup != null) {
				allChannels.add(favoriteGroup);
				favoriteGroups.add(favoriteGroup);
			}

		}
		super.loadGroups();
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onCheckChanged(boolean checked, int viewId, int action) {
		// Group-level tick handler, where viewId is the group's position in allChannels and a call
		// with checked false does nothing. Action 0 or 1 unticks every item in the group, and
		// action 2 ticks items from the top of the group.
		if (checked) {

			ChannelGroup channelGroup = (ChannelGroup) allChannels.get(viewId);
			int selectedCount = getSelectedCount();

			// A group that already has a ticked child is always handled. Otherwise the group is
			// refused once 32 channels are ticked. If adding all of an unticked group would pass
			// 16, the toast warns but the action still runs within the budget below.
			if ((channelGroup.hasCheckedChild())
					|| (selectedCount < 32)) {
				if (!channelGroup.hasCheckedChild()
						&& selectedCount + channelGroup.getChannelCount() > 16) {
					ToastHelper.showToast(this,
							R.string.kSelectTooManyChannels);
				}
				if (channelGroup instanceof TimestampedChannel) {
					TimestampedChannel channelGroup2 = (TimestampedChannel) channelGroup;
					int count = 0;
					int nums = 0;
					ChannelItem channelItem = null;

					switch (action) {
					case 1:
					case 0:
						
						for (Iterator<ChannelItem> iterator = channelGroup2.channels.iterator(); iterator.hasNext();) {
							channelItem = iterator.next();
							if (channelItem.selected) {
								channelItem.selected = false;
								ChannelStateSync.syncChecked(channelItem, allChannels);
							}
						}

						saveSelectedChannels(false);
						updateSelectedCount();
						adapter.notifyDataSetChanged();
						break;

					case 2:
						// The budget is 16 minus all ticked channels, capped at the group size.
						// Example: 10 ticked and a 4-channel favorite gives min(6, 4) = 4, and a
						// budget of zero or less ticks nothing.
						count = 16 - getSelectedCount();
						nums = channelGroup2.getChannelCount();
						if (count > nums) {
							count = nums;
						}
						for (int i = 0; i < count; i++) {
							channelItem = (ChannelItem) channelGroup2.channels.get(i);
							channelItem.selected = true;
							ChannelStateSync.syncChecked(channelItem, allChannels);
						}
						saveSelectedChannels(false);
						updateSelectedCount();
						adapter.notifyDataSetChanged();
						break;
					}
				} else if (channelGroup instanceof DeviceGroup) {
					DeviceGroup DeviceGroup = (DeviceGroup) channelGroup;
					int count = 0;
					int nums = 0;
					ChannelItem channelItem = null;
					switch (action) {
					case 1:
					case 0:
						Iterator<ChannelItem> iterator = DeviceGroup.channels
								.iterator();
						while (iterator.hasNext()) {
							channelItem = (ChannelItem) iterator.next();
							if (channelItem.selected) {
								channelItem.selected = false;
								ChannelStateSync.syncChecked(channelItem,
										allChannels);
							}
						}

						saveSelectedChannels(false);
						updateSelectedCount();
						adapter.notifyDataSetChanged();
						break;

					case 2:
						// Unlike the favorite case, the budget subtracts
						// countSelectedOthers(group) instead of the total count. Example: if that
						// returns 12 and the group has 8 channels, the first 4 are ticked.
						count = 16 - countSelectedOthers(DeviceGroup);
						nums = DeviceGroup.getChannelCount();
						if (count > nums) {
							count = nums;
						}
						for (int i = 0; i < count; i++) {
							channelItem = (ChannelItem) DeviceGroup.channels
									.get(i);
							channelItem.selected = true;
							ChannelStateSync.syncChecked(channelItem,
									allChannels);
						}

						saveSelectedChannels(false);
						updateSelectedCount();
						adapter.notifyDataSetChanged();
						break;
					}
				}

			} else {
				ToastHelper.showToast(this, R.string.kSelectTooManyChannels);
			}
			
		}
	}

	@Override
	protected final boolean isChannelChecked(ChannelItem channelItem) {
		// Linear search of selectedChannels. Local items (type 0) match on device id, channel
		// number and source type, EZVIZ items (type 1) match on name and source type, and other
		// types never match.
		boolean checked = false;
		Iterator<MemoryChannel> iterator = selectedChannels.iterator();
		MemoryChannel memoryChannel = null;
		while (iterator.hasNext()) {
			memoryChannel = (MemoryChannel) iterator.next();
			if (channelItem.type == 0) {
				if (channelItem.type == memoryChannel.getSourceType()
						&& channelItem.channelId == memoryChannel.getDeviceId()
						&& channelItem.channelNumber == memoryChannel.getChannelGroup()
						&& channelItem.sourceType == memoryChannel.getChannelNo()) {
					checked = true;
					break;
				}
			} else if (channelItem.type == 1
					&& channelItem.type == memoryChannel.getSourceType()
					&& channelItem.channelName.equals(memoryChannel.getName())
					&& channelItem.sourceType == memoryChannel.getChannelNo()) {
				checked = true;
				break;
			}
		}

		return checked;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Ends with 444 in window-select mode and 222 otherwise, with no data, just like the title
		// bar's left button.
		if (windowSelectMode) {
			setResult(444);
		} else {
			setResult(222);
		}
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.favorite_add_imageview:
			// Once 32 favorites are stored, no more can be added.
			if (AdStore.getInstance().getRecords()
					.size() >= 32) {
				ToastHelper.showToastText(this,
						getResources().getString(R.string.kErrorFavoriteNumFull));
				return;
			}
			if (getSelectedCount() == 0) {
				ToastHelper.showToast(this,
						R.string.kSelectAtLeastOneChannel);
				return;
			} else {
				// Dialog id 0 is the favorite name prompt built in onCreateDialog.
				showDialog(0);
				break;
			}
		case R.id.start_liveview:
			startLiveviewButton.setPressed(true);
			if (getSelectedCount() == 0) {
				ToastHelper.showToast(this,
						R.string.kSelectAtLeastOneChannel);
				return;
			} else {
				// Only this path writes the selection to MemoryChannelCache before returning 222.
				saveSelectedChannels(true);
				setResult(222, new Intent());
				finish();
				break;
			}
		case R.id.base_left_button:
			if (windowSelectMode) {
				setResult(444);
			} else {
				setResult(222);
			}

			finish();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		// The activity handles orientation changes itself, so sizing, fullscreen and mask
		// visibility are reapplied here.
		updateLayout();
		super.onConfigurationChanged(configuration);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.channel_activity);
		// An index of 0 or more selects window-select mode with unspecified (-1) orientation;
		// otherwise the screen is locked to portrait (1).
		windowIndex = getIntent().getIntExtra("selected_window_index", -1);
		if (windowIndex >= 0) {
			setRequestedOrientation(-1);
			windowSelectMode = true;
		} else {
			setRequestedOrientation(1);
			String dialogContent = getResources().getString(
					R.string.kErrorFavoriteNumFull);
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setTitle(R.string.kPrompt);
			builder.setMessage(dialogContent);
			builder.setPositiveButton(R.string.kConfirm, new ShowDialogListener(
					this));
			// Kept in the dialog field rather than shown right away.
			dialog = builder.create();
		}

		// Seeded before loadGroups so favorites mark the previously chosen channels as ticked.
		selectedChannels.addAll(MemoryChannelCache.getInstance().getAll());
		rightButton.setVisibility(View.INVISIBLE);
		channelListView = (ChannelExpandableListView) findViewById(R.id.channel_expandablelistview);
		favoriteAddImage = (ImageView) findViewById(R.id.favorite_add_imageview);
		startLiveviewButton = (TextView) findViewById(R.id.start_liveview);
		leftButton.setOnClickListener(this);
		// The adapter must exist before loadGroups, which calls notifyDataSetChanged on it.
		adapter = new ChannelListAdapter(this, allChannels, windowSelectMode);
		adapter.setListener(this);
		channelListView.setAdapter(adapter);
		loadGroups();
		if (!windowSelectMode) {
			updateSelectedCount();
		}

		// Needs channelListView, favoriteAddImage and startLiveviewButton assigned above, and
		// assigns the rightLayout used just below.
		updateLayout();
		super.setupRefresh();

		AccountManager.getInstance().addLoginListener(presenter);

		rightLayout.setOnClickListener(new CloseClickListener(this));

		channelListView.setOnGroupClickListener(new GroupClickListener(this));
		channelListView.setOnChildClickListener(new ChildClickListener(this));
		channelListView.setOnItemLongClickListener(new FavoriteLongClickListener(
				this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
