// Stand-in for the recorder SDK's live-view request: channel number, link mode (top bit set = sub
// stream) and multicast address.
package com.hikvision.netsdk;

public class NET_DVR_CLIENTINFO {
	public int lChannel;
	public int lLinkMode;
	public String sMultiCastIP;
}
