/*
 * Holds a named list of channel items and a favorite type, and answers the count and checked-state
 * queries that the adapter and group click handling use to draw a group's tri-state checkbox.
 */
package com.evmevio.securityad.ui.control.channel;

import com.evmevio.securityad.util.constants.FavoriteType;

import java.util.ArrayList;

public class ChannelGroup {
	// Display name
	public String name;
	// Channel items
	public ArrayList<ChannelItem> channels = null;
	/**
	 * Package-private so the adapter and listeners can branch on it; the only constructor always
	 * overwrites this default.
	 */
	FavoriteType type = FavoriteType.DEVICE_LOCAL;

	/**
	 * Keeps the caller's list itself, so selection changes made on those items elsewhere show up
	 * here.
	 */
	public ChannelGroup(String name, ArrayList channels, FavoriteType type) {
		this.name = name;
		this.channels = channels;
		this.type = type;
	}

	/**
	 * @return All channel count
	 */
	public final int getChannelCount() {
		// A null list counts as zero channels.
		if (channels == null) {
			return 0;
		}
		
		return channels.size();
	}

	/**
	 * @return true if any channel checked
	 */
	public final boolean hasCheckedChild() {
		if (this.channels == null || this.channels.size() <= 0) {
			return false;
		}

		for (Object o : channels) {
			if (((ChannelItem) o).selected) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @return true if all channels checked
	 */
	public final boolean isNoneChecked() {
		// A null or empty list gives false, so an empty group never counts as fully checked.
		if (this.channels == null || this.channels.size() <= 0) {
			return false;
		}
		
		for (Object o : channels) {
			if (!((ChannelItem) o).selected) {
				return false;
			}
		}
		
		return true;
	}
}
