/*
 * Holds a channel reference: source type, device id, channel group and number, name, sort order
 * and a timestamp. It crosses Android parcels through writeToParcel and the CREATOR, and converts
 * to and from a PriorityTask using one crosswise field mapping in both directions. Instances sort
 * ascending by order.
 */
package com.evmevio.securityad.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmevio.securityad.cache.model.PriorityTask;

public class MemoryChannel implements Parcelable, Comparable {
	private int sourceType = -1;
	/**
	 * The public constructor does not set this; it stays -1 until setTimestamp, copyFrom or a
	 * parcel supplies it.
	 */
	private long timestamp = -1;
	private long deviceId = -1;
	private int channelGroup = -1;
	private int channelNo = -1;
	private String name = null;
	private int order = -1;

	public MemoryChannel() {
	}

	public MemoryChannel(int sourceType, long deviceId, String name, int channelGroup,
			int channelNo, int order) {
		this.sourceType = sourceType;
		this.deviceId = deviceId;
		this.name = name;
		this.channelGroup = channelGroup;
		this.channelNo = channelNo;
		this.order = order;
	}

	private MemoryChannel(Parcel source) {
		// Reads must follow writeToParcel's order exactly (int, long, long, int, int, string,
		// int); a mismatch shifts every later value.
		sourceType = source.readInt();
		timestamp = source.readLong();
		deviceId = source.readLong();
		channelGroup = source.readInt();
		channelNo = source.readInt();
		name = source.readString();
		order = source.readInt();
	}

	/**
	 * Package-private so MemoryChannelCreator can reach the private parcel constructor; the byte
	 * marker is ignored and only tells the two signatures apart.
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
	 * Field mapping is crosswise, not by name: channelNo goes to errorCode, channelGroup to stage,
	 * deviceId to finishTime. toData must use the same mapping, or a round trip swaps values.
	 */
	public final void copyFrom(PriorityTask data) {
		channelNo = data.errorCode;
		channelGroup = data.stage;
		deviceId = data.finishTime;
		name = data.payload;
		sourceType = data.taskId;
		timestamp = data.enqueueTime;
		order = data.priority;
	}

	public final int getSourceType() {
		return sourceType;
	}

	public final String getName() {
		return name;
	}

	@Override
	public int compareTo(Object another) {
		MemoryChannel mc = (MemoryChannel) another;
		// Sorts ascending by order: order 1 against order 3 gives -1, so the lower order sorts
		// first; equal orders give 0.
		return (order > mc.order) ? 1 : ((order == mc.order) ? 0 : -1);
	}

	public final long getDeviceId() {
		return deviceId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final int getChannelNo() {
		return channelNo;
	}

	public final int getChannelGroup() {
		return channelGroup;
	}

	public final int getOrder() {
		return order;
	}

	public final PriorityTask toData() {
		PriorityTask data = new PriorityTask();

		// Reverses copyFrom field for field, for example channelNo goes back to errorCode, so
		// copyFrom(toData()) restores every field.
		data.errorCode = channelNo;
		data.stage = channelGroup;
		data.finishTime = deviceId;
		data.payload = name;
		data.taskId = sourceType;
		data.enqueueTime = timestamp;
		data.priority = order;

		return data;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract with the parcel constructor; a new field must go at the
		// same position in both.
		dest.writeInt(sourceType);
		dest.writeLong(timestamp);
		dest.writeLong(deviceId);
		dest.writeInt(channelGroup);
		dest.writeInt(channelNo);
		dest.writeString(name);
		dest.writeInt(order);
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild instances from a parcel.
	 */
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new MemoryChannelCreator();

}
