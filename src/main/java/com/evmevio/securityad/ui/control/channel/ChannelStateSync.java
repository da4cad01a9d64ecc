/*
 * Copies one item's selected flag to every other item in the given groups that refers to the same
 * channel, so one channel listed under several groups shows one state.
 */
package com.evmevio.securityad.ui.control.channel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChannelStateSync {
	public static void syncChecked(ChannelItem source, List groups) {
		for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
			ChannelGroup group = (ChannelGroup) iterator.next();
			for (ChannelItem target : (ArrayList<ChannelItem>) group.channels) {
				// The source is skipped by identity. Type 0 items match on channelId,
				// channelNumber and sourceType; type 1 items match on channelName and sourceType,
				// and a target's channelName must be non-null; other types are left unchanged.
				if (target != source && target.type == source.type) {
					switch (target.type) {
					case 0: // LOCAL
						if (target.type == source.type
								&& target.channelId == source.channelId
								&& target.channelNumber == source.channelNumber
								&& target.sourceType == source.sourceType) {
							target.selected = source.selected;
						}
						break;

					case 1: // EZVIZ_NETWORK
						if (target.type == source.type
								&& target.channelName
										.equals(source.channelName)
								&& target.sourceType == source.sourceType) {
							target.selected = source.selected;
						}
						break;

					default:
						break;
					}
				}
			}
		}
	}
}
