/*
 * A channel item that adds a label and a begin time to the fields its parent constructor takes;
 * the label is public, the begin time private.
 */
package com.evmevio.securityad.ui.control.channel.model;

import com.evmevio.securityad.ui.control.channel.ChannelItem;

public final class DetailedChannel extends ChannelItem
{
	public String label = "";
	private long beginTime;
	
	public DetailedChannel(int id_, String serial_, long beginTime_, long count_, int status_,
						   int channelIndex_, String name_, String label_, boolean thirdPartyDevice_)
	{
		super(id_, serial_, count_, status_, channelIndex_,
			  name_, thirdPartyDevice_);
		
		this.beginTime = beginTime_;
		this.label = label_;
	}
}
