/*
 * Parcelable creator that rebuilds SlidingPaneLayout.SavedState from a parcel and allocates typed
 * arrays of it, as the platform needs when restoring view state.
 */
package com.evmevio.securityad.ui.component;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel in) {
		return new SlidingPaneLayout.SavedState(in, (byte)0);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new SlidingPaneLayout.SavedState[size];
	}
}
