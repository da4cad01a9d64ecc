/*
 * A channel group that adds a public timestamp, set once by the constructor, to the name, channel
 * list and favorite type passed to the parent.
 */
package com.evmevio.securityad.ui.control.channel.model;

import com.evmevio.securityad.util.constants.FavoriteType;
import com.evmevio.securityad.ui.control.channel.ChannelGroup;

import java.util.ArrayList;

public final class TimestampedChannel extends ChannelGroup
{
	public long timestamp = 0;
	
	public TimestampedChannel(long timestamp_, String name_, ArrayList channels_, FavoriteType favoriteType_)
	{
		super(name_, channels_, favoriteType_);
		this.timestamp = timestamp_;
	}
}
