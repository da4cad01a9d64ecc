// Stand-in for the stream-settings helper library's bitrate option. Its index is the value the
// device's compression settings hold: 0x80000000 | bits per second; speed is in kbit/s.
package com.mobile.streamconfig;

public class Bitrate {
	private final int index;
	private final int speed;
	private final String name;

	public Bitrate(int index, int speed, String name) {
		this.index = index;
		this.speed = speed;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
}
