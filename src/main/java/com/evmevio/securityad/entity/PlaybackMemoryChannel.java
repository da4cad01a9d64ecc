/*
 * Holds a playback channel: id, timestamp, name, width, height and sort order, plus a playback
 * position and a start and end. The first constructor sets id and order; the second sets both to 0
 * and takes start and end instead. Instances sort ascending by order.
 */
package com.evmevio.securityad.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaybackMemoryChannel implements Parcelable, Comparable {
	private int id = -1;
	private long timestamp = -1;
	private int width = -1;
	private int height = -1;
	private String name = null;
	private int order = -1;
	/**
	 * Position, start and end are not written to the parcel, so an instance rebuilt from one has
	 * them at 0.
	 */
	private long position = 0;
	private long start = 0;
	private long end = 0;

	public PlaybackMemoryChannel(int id, long timestamp, String name,
			int width, int height, int order) {
		this.id = id;
		this.timestamp = timestamp;
		this.name = name;
		this.width = width;
		this.height = height;
		this.order = order;
	}

	public PlaybackMemoryChannel(long timestamp, String name, int width,
			int height, long start, long end) {
		id = 0;
		this.timestamp = timestamp;
		this.name = name;
		this.width = width;
		this.height = height;
		order = 0;
		this.start = start;
		this.end = end;
	}

	private PlaybackMemoryChannel(Parcel source) {
		// Reads in writeToParcel's exact order (int, long, int, int, string, int); a mismatch
		// shifts every later value.
		id = source.readInt();
		timestamp = source.readLong();
		width = source.readInt();
		height = source.readInt();
		name = source.readString();
		order = source.readInt();
	}

	PlaybackMemoryChannel(Parcel source, byte marker) {
		this(source);
	}

	public final int getId() {
		return id;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	public final void setPosition(long position) {
		this.position = position;
	}

	public final String getName() {
		return name;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	@Override
	public int compareTo(Object another) {
		PlaybackMemoryChannel mc = (PlaybackMemoryChannel) another;
		// Order 2 against order 5 gives -1, so the lower order sorts first; equal orders give 0.
		return (order > mc.order) ? 1 : ((order == mc.order) ? 0 : -1);
	}

	public final int getHeight() {
		return height;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final int getWidth() {
		return width;
	}

	public final int getOrder() {
		return order;
	}

	public final long getPosition() {
		return position;
	}

	public final long getStart() {
		return start;
	}

	public final long getEnd() {
		return end;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeLong(timestamp);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(name);
		dest.writeInt(order);
	}

	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new PlaybackMemoryChannelCreator();

}
