/*
 * Rebuilds the set of channels the user can play. Each cached memory channel is checked against
 * the source its type points to, and the eligible ones go back through MemoryChannelCache.addAll.
 * Type 0 channels are matched against the DeviceConfig list from ChannelManagerImpl. Type 1
 * channels are matched against the DeviceRecord list from DeviceCacheManager, and only while the
 * account's login state is EZVIZ_LOGIN. Any other source type is not eligible.
 */
package com.evmevio.securityad.channel.filter;

import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.api.LoginState;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChannelFilter {

	private static ChannelFilter instance = null;

	/**
	 * Creates the instance on the first call; the method is synchronized, so concurrent first
	 * calls share one object.
	 */
	public static synchronized ChannelFilter getInstance() {
		if (instance == null) {
			instance = new ChannelFilter();
		}
		return instance;
	}

	public static void filterPlayableChannels() {
		// Fetch data from each data source in order.
		ArrayList memoryChannels = MemoryChannelCache.getInstance().getAll();
		ArrayList resourceBlocks = ChannelManagerImpl.getInstance().getChannels();
		ArrayList activeChannels = DeviceCacheManager.getInstance().getItems();
		// All three sources are read before this check. A null source list is not handled here; it
		// makes each channel of that type ineligible further down.
		if (memoryChannels == null) {
			// Early return - no work to perform.
			return;
		}

		ArrayList confirmedChannels = new ArrayList();
		for (MemoryChannel channel : (ArrayList<MemoryChannel>) memoryChannels) {
			boolean isEligible = false;
			switch (channel.getSourceType()) {
				case 0 :
					isEligible = isChannelAllowed(channel, resourceBlocks);
					break;
				case 1 :
					LoginState runtimeState = AccountManager.getInstance().getLoginState();
					// Outside EZVIZ_LOGIN, every type 1 channel is rejected without looking at the
					// device cache. The login state is read again for each such channel.
					isEligible = runtimeState == LoginState.EZVIZ_LOGIN ? isEzvizChannelAllowed(channel, activeChannels) : false;
					break;
			}
			if (isEligible) {
				confirmedChannels.add(channel);
			}
		}
		// Only channels that passed are handed over; when none passed, an empty list is passed.
		MemoryChannelCache.getInstance().addAll(confirmedChannels);
	}

	/**
	 * Finds the first DeviceConfig whose getDuration equals the channel's getDeviceId, then looks
	 * for a favorite whose group and index equal the channel's group and number. Example: a
	 * channel with device id 7, group 0 and number 3 passes only if the first block with duration
	 * 7 lists a favorite at group 0, index 3.
	 */
	private static boolean isChannelAllowed(MemoryChannel channel, ArrayList resourceBlocks) {
		if (resourceBlocks == null || resourceBlocks.isEmpty()) {
			return false;
		}

		for (Iterator blockIter = resourceBlocks.iterator(); blockIter.hasNext();) {
			DeviceConfig block = (DeviceConfig) blockIter.next();

			if (block.getDuration() != channel.getDeviceId()) {
				continue;
			}

			// Only the first block with a matching length is checked.
			for (Iterator subIter = block.copyFavorites().iterator(); subIter.hasNext();) {
				CameraEntity favorite = (CameraEntity) subIter.next();

				// Both fields must match, so a favorite with the right index in another group does
				// not count.
				if (favorite.group == channel.getChannelGroup() 
					&& favorite.index == channel.getChannelNo())
				{
					return true;
				}
			}
			return false;
		}

		return false;
	}

	/**
	 * Passes the channel if the first record with its serial has an item whose index equals the
	 * channel number. Unlike the type 0 check, the channel group is not compared.
	 */
	private static boolean isEzvizChannelAllowed(MemoryChannel channel, ArrayList activeChannels) {
		if (activeChannels == null || activeChannels.isEmpty()) {
			return false;
		}

		for (Iterator channelIter = activeChannels.iterator(); channelIter.hasNext();) {
			DeviceRecord streamChannel = (DeviceRecord) channelIter.next();

			// Records are matched by serial, which the memory channel keeps as its name. A null record
			// serial throws.
			if (!streamChannel.getSerial().equals(channel.getName())) {
				continue;
			}

			// A matched record with no items ends the search with false, even if a later record
			// has the same serial.
			if (streamChannel.getItemCount() <= 0) {
				return false;
			}

			// Only the first record with a matching name is checked.
			for (Iterator itemIter = streamChannel.copyItems().iterator(); itemIter.hasNext();) {
				ServiceEntity item = (ServiceEntity) itemIter.next();

				if (item.index == channel.getChannelNo()) {
					return true;
				}
			}
			return false;
		}

		return false;
	}
}
