/*
 * Like LocalChannel, but passes 1 as the first argument and a fixed channel number of -1.
 */
package com.evmevio.securityad.ui.control.channel;

public final class NetworkChannel extends ChannelItem {
	public NetworkChannel(long channelId, String deviceSerial,
			int channelType, String channelName, boolean activated) {
		super(1, deviceSerial, channelId, -1, channelType, channelName, activated);
	}
}
