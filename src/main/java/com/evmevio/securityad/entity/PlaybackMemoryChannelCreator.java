/*
 * Rebuilds PlaybackMemoryChannel objects from a parcel through its package-private constructor,
 * and makes typed arrays for Android's Parcelable machinery.
 */
package com.evmevio.securityad.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaybackMemoryChannelCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new PlaybackMemoryChannel(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PlaybackMemoryChannel[size];
	}
}
