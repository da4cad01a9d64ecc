/*
 * Holds the values in a list and formats one on each getItem call, so an index becomes text only
 * through the format string; the wheel measures itself with getMaximumLength.
 */
package com.evmevio.securityad.ui.component.wheel;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbers shown on a wheel: a given list, or min..max written with a format such as "%02d".
 */
public class NumericWheelAdapter {
	private final List values;
	private final String format;

	public NumericWheelAdapter(final List values) {
		// The given list is kept, not copied; its items must be integers, since %d rejects other
		// types.
		this.values = values;
		this.format = "%d";
	}

	public NumericWheelAdapter(final int minValue, final int maxValue, final String format) {
		this.values = new ArrayList();
		// A minValue above maxValue leaves the list empty, and getMaximumLength then returns 0.
		for (int value = minValue; value <= maxValue; value++) {
			this.values.add(Integer.valueOf(value));
		}
		this.format = format;
	}

	public int getItemsCount() {
		return this.values.size();
	}

	public String getItem(final int index) {
		if (index < 0 || index >= this.values.size()) {
			return null;
		}
		return String.format(this.format, this.values.get(index));
	}

	/**
	 * Length of the longest item text, for measuring the wheel.
	 */
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < this.values.size(); i++) {
			max = Math.max(max, getItem(i).length());
		}
		return max;
	}
}
