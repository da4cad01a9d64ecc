// Stand-in for the stream-settings helper library's resolution option: its index is the device's
// resolution code; it carries the frame rates and bitrates the device takes at that resolution.
package com.mobile.streamconfig;

public class Resolution {
	private final int index;
	private final String name;
	private final FrameRate[] frameRates;
	private final Bitrate[] bitrates;

	Resolution(int index, String name, FrameRate[] frameRates, Bitrate[] bitrates) {
		this.index = index;
		this.name = name;
		this.frameRates = frameRates;
		this.bitrates = bitrates;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public FrameRate[] getFrameRates() {
		return frameRates.clone();
	}

	public Bitrate[] getBitrates() {
		return bitrates.clone();
	}
}
