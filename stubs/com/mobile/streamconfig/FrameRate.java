// Stand-in for the stream-settings helper library's frame-rate option; its index is the value the
// device's compression settings hold (frames per second).
package com.mobile.streamconfig;

public class FrameRate {
	private final int index;
	private final String name;

	FrameRate(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
}
