/*
 * Rebuilds MemoryChannel objects from a parcel through its package-private constructor, and makes
 * typed arrays for Android's Parcelable machinery.
 */
package com.evmevio.securityad.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MemoryChannelCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new MemoryChannel(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MemoryChannel[size];
	}
}
