/*
 * Builds the two-level channel list used by channel-picking screens. Each configured device with
 * at least one favorite becomes a DeviceGroup of ChannelItem rows. When the account is in the
 * LoginState.EZVIZ_LOGIN state, each cached network device with at least one item also becomes a
 * group. Every group goes into allChannels and into either localGroups or ezvizGroups, and the
 * subclass sets each row's initial selected flag through isChannelChecked. The selection counts
 * walk both group lists, and onCreate creates the login listener that finish unregisters.
 */
package com.evmevio.securityad.ui.control.channel;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.api.LoginState;
import com.evmevio.securityad.util.constants.FavoriteType;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.evmevio.securityad.ui.component.ChannelExpandableListView;
import com.evmevio.securityad.ui.control.main.BaseActivity;
import com.evmevio.securityad.ui.control.main.RootMenuController;
import com.evmevio.securityad.ui.control.playback.PlaybackChannelListActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseChannelActivity extends BaseActivity {
	public ChannelExpandableListView channelListView;
	protected com.evmevio.securityad.api.LoginStateListener presenter;
	public ChannelListAdapter adapter = null;
	
	public List allChannels = new ArrayList();
	public ArrayList localGroups = new ArrayList();
	public ArrayList ezvizGroups = new ArrayList();
	
	Handler handler = new ChannelHandler(this);
	
	/**
	 * Turns one device's favorites into a local DeviceGroup, with one LocalChannel per favorite in
	 * the order copyFavorites returns them. channelType 1 keeps every favorite. With 2, entries
	 * whose group is 3 are dropped, so a device whose favorites are all group 3 still yields a
	 * group, but an empty one.
	 */
	private DeviceGroup buildGroup(DeviceConfig config, int channelType) {
		ArrayList channelList = new ArrayList();
		Iterator itChan = config.copyFavorites().iterator();
		while (itChan.hasNext()) {
			CameraEntity entity = (CameraEntity)itChan.next();
			if (3 == entity.group && 2 == channelType) {
				// group 3 can't be playback
				continue;
			}
			
			ChannelItem item = new LocalChannel(config.getId(),
					config.getSerial(), entity.group, entity.index, entity.label, config.isOnline());
			item.selected = isChannelChecked(item);
			channelList.add(item);
		}
		DeviceGroup localGroup = new DeviceGroup(config.getName(), config.getId(),
				config.getSerial(), config.index, channelList,
				FavoriteType.DEVICE_LOCAL, config.isOnline());
		return localGroup;
	}
	
	/**
	 * Counts selected rows in every group except thatGroup, across both lists. A local group is
	 * excluded by matching groupId, a network group by matching groupName, and any other type
	 * returns 0. Example: local groups A with 2 selected and B with 1, plus network group C with
	 * 3; for A the result is 1 + 3 = 4.
	 */
	protected final int countSelectedOthers(DeviceGroup thatGroup) {
		int result = 0;
		if (thatGroup.type == FavoriteType.DEVICE_LOCAL) {
			for (DeviceGroup lgc : (ArrayList<DeviceGroup>) localGroups) {
				if (lgc.groupId == thatGroup.groupId) {
					continue;
				}
				for (ChannelItem item : lgc.channels) {
					if (item.selected == true) {
						result ++;
					}
				}
			}
			for (ChannelGroup group : (ArrayList<ChannelGroup>) ezvizGroups) {
				for (ChannelItem item : group.channels) {
					if (item.selected == true) {
						result ++;
					}
				}
			}
		} else if (thatGroup.type == FavoriteType.DEVICE_EZVIZ) {
			for (DeviceGroup egc : (ArrayList<DeviceGroup>) ezvizGroups) {
				if (egc.groupName.equals(thatGroup.groupName)) {
					continue;
				}
				for (ChannelItem item : egc.channels) {
					if (item.selected == true) {
						result ++;
					}
				}
			}
			for (ChannelGroup group : (ArrayList<ChannelGroup>) localGroups) {
				for (ChannelItem item : group.channels) {
					if (item.selected == true) {
						result ++;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Appends to allChannels and to localGroups or ezvizGroups without clearing them first. Local
	 * devices are added before network devices, so allChannels lists them in that order.
	 */
	protected void loadGroups() {
		ArrayList<DeviceConfig> allConfigLocalDevices = ChannelManagerImpl.getInstance().getChannels();
		for (DeviceConfig config : allConfigLocalDevices) {
			if (config.getFavoriteCount() <= 0) {
				continue;
			}
			DeviceGroup localGroup = null;
			// The concrete screen picks the filter: the live channel list passes 1, and the
			// playback list passes 2 so that group-3 favorites are dropped.
			if (this instanceof ChannelListActivity) {
				localGroup = buildGroup(config, 1);
			} else if (this instanceof PlaybackChannelListActivity) {
				localGroup = buildGroup(config, 2);
			}
			allChannels.add(localGroup);
			localGroups.add(localGroup);
		}// for local end
		// Network devices are read from the device cache only in this login state; otherwise only
		// local groups are built.
		if (LoginState.EZVIZ_LOGIN == AccountManager.getInstance().getLoginState()) {
			ArrayList<DeviceRecord> allConfigItemChannels = DeviceCacheManager.getInstance().getItems();
			// for EZVIZ devices
			for (DeviceRecord device : allConfigItemChannels) {
				if (device.getItemCount() <= 0) {
					continue;
				}
				ArrayList channelList = new ArrayList();
	    		Iterator itChan = device.copyItems().iterator();
	    		while (itChan.hasNext()) {
	    			ServiceEntity entity = (ServiceEntity)itChan.next();
	    			
	    			ChannelItem item = new NetworkChannel(entity.timestamp,
	    					device.getSerial(), entity.index, entity.label, device.isOnline());
	    			item.selected = isChannelChecked(item);
	    			channelList.add(item);
	    		}
	    		DeviceGroup ezvizGroup = new DeviceGroup(device.getName(), device.getDeviceId(),
	    				device.getSerial(), device.index, channelList, FavoriteType.DEVICE_EZVIZ, device.isOnline());
				
				allChannels.add(ezvizGroup);
				ezvizGroups.add(ezvizGroup);
				
			}
		}
	}
	
	/**
	 * Called once per row while groups are built, so the subclass's selection state must be ready
	 * before loadGroups runs.
	 */
	protected abstract boolean isChannelChecked(ChannelItem arg0);

	public final void setupRefresh() {
		channelListView.setOnRefreshCallback(new ActivityCallback(this));
	}
	
	protected final void refreshChannels() {
		new LoadChannelsTask(new RefreshListener(this)).execute(null, null, null);
	}
	
	/**
	 * Counts selected rows over every local and network group, with no group excluded.
	 */
	public final int getSelectedCount() {
		int result = 0;
		for (ChannelGroup group : (ArrayList<ChannelGroup>) localGroups) {
			for (ChannelItem item : group.channels) {
				if (item.selected == true) {
					result ++;
				}
			}
		}
		for (ChannelGroup group : (ArrayList<ChannelGroup>) ezvizGroups) {
			for (ChannelItem item : group.channels) {
				if (item.selected == true) {
					result ++;
				}
			}
		}
		return result;
	}
	
	@Override
	public void finish() {
		// The landscape mask must be hidden before leaving or it stays over the root menu.
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			RootMenuController.maskLayout.setVisibility(View.GONE);
		}
		
		// The listener created in onCreate is removed from AccountManager before the activity
		// closes.
		AccountManager.getInstance().removeLoginListener(presenter);
		super.finish();
		// overridePendingTransition only takes effect when called right after finish(), which is
		// why it follows super.finish(). The exit slides left in landscape and right in portrait,
		// with no enter animation.
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			overridePendingTransition(0, R.anim.push_left_out);
		} else {
			overridePendingTransition(0, R.anim.push_right_out);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new LoginStateListener(this);
	}
}
