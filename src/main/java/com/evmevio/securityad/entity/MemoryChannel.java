package com.evmevio.securityad.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmevio.securityad.cache.model.PriorityTask;

/**
 * Parcelable data holder for a channel, ordered by its order field. Fields start at -1 so an unset
 * value can be told apart from a real zero.
 */
public class MemoryChannel implements Parcelable, Comparable {
	private int id = -1;
	private long timestamp = -1;
	private long length = -1;
	private int width = -1;
	private int height = -1;
	private String name = null;
	private int order = -1;

	public MemoryChannel() {
	}

	public MemoryChannel(int id, long length, String name, int width,
			int height, int order) {
		this.id = id;
		this.length = length;
		this.name = name;
		this.width = width;
		this.height = height;
		this.order = order;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: int, long, long, int, int,
	 * String, int. Any change to one side must be mirrored on the other, or every later field is
	 * misread.
	 */
	private MemoryChannel(Parcel source) {
		id = source.readInt();
		timestamp = source.readLong();
		length = source.readLong();
		width = source.readInt();
		height = source.readInt();
		name = source.readString();
		order = source.readInt();
	}

	/**
	 * Package-private entry point for the creator; the marker byte is ignored and only picks this
	 * overload.
	 */
	MemoryChannel(Parcel source, byte marker) {
		this(source);
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	public final void setTimestamp(long value) {
		timestamp = value;
	}

	/**
	 * Field mapping is crosswise, not by name: height goes to errorCode, width to stage, length to
	 * finishTime. toData must use the same mapping, or a round trip swaps values.
	 */
	public final void copyFrom(PriorityTask data) {
		height = data.errorCode;
		width = data.stage;
		length = data.finishTime;
		name = data.payload;
		id = data.taskId;
		timestamp = data.enqueueTime;
		order = data.priority;
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	@Override
	public int compareTo(Object another) {
		MemoryChannel mc = (MemoryChannel) another;
		return (order > mc.order) ? 1 : ((order == mc.order) ? 0 : -1);
	}

	public final long getLength() {
		return length;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final int getHeight() {
		return height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getOrder() {
		return order;
	}

	/**
	 * Inverse of copyFrom: copyFrom(toData()) leaves every field unchanged.
	 */
	public final PriorityTask toData() {
		PriorityTask data = new PriorityTask();

		data.errorCode = height;
		data.stage = width;
		data.finishTime = length;
		data.payload = name;
		data.taskId = id;
		data.enqueueTime = timestamp;
		data.priority = order;

		return data;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor.
		dest.writeInt(id);
		dest.writeLong(timestamp);
		dest.writeLong(length);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(name);
		dest.writeInt(order);
	}

	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new MemoryChannelCreator();

}
