/*
 * Creates a ChannelItem with 0 as its first argument and keeps the caller's channel number.
 */
package com.evmevio.securityad.ui.control.channel;

public final class LocalChannel extends ChannelItem {
	public LocalChannel(long channelId, String deviceSerial,
			int channelNumber, int channelType, String channelName,
			boolean activated) {
		super(0, deviceSerial, channelId, channelNumber, channelType,
				channelName, activated);
	}
}
