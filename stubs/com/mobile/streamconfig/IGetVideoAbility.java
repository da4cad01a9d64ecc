// Stand-in for the stream-settings helper library's callback that fetches a channel's video
// compression ability XML from the device (null when it cannot be had).
package com.mobile.streamconfig;

public interface IGetVideoAbility {
	String GetVideoAbilityImpl(int channel);
}
