/*
 * Drives a five-wheel year, month, day, hour and minute picker hosted in
 * PlaybackChannelListActivity. The constructor looks up the wheels, fills their adapters and
 * attaches one shared scroll listener and one shared change listener to all five wheels.
 * applyDateTime then loads one of the two CalendarRange arrays into the selected* fields and turns
 * each value into a wheel index. It depends on the years list that setupAdapters builds during
 * construction.
 */
package com.evmevio.securityad.ui.control.playback;

import android.widget.LinearLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.ui.component.wheel.NumericWheelAdapter;
import com.evmevio.securityad.ui.component.wheel.WheelView;
import com.evmevio.securityad.ui.control.util.CalendarRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final public class DateTimePickerController {
	PlaybackChannelListActivity activity;

	int selectedYear = 0;
	/**
	 * Zero-based month, so January is 0 and the value doubles as the month wheel index, while the
	 * day below stays one-based.
	 */
	int selectedMonth = 0;
	int selectedDay = 0;
	int selectedHour = 0;
	int selectedMinute = 0;

	boolean useStartTime = false;
	boolean dirty = false;

	WheelView yearPicker;
	WheelView monthPicker;
	WheelView dayPicker;
	WheelView hourPicker;
	WheelView minutePicker;

	boolean leapYear;
	LinearLayout pickerLayout;
	List years;

	private void setupAdapters() {
		// The year wheel spans 100 years around the current year Y, from Y - 49 through Y + 50,
		// because the loop runs while i is at most endYear. The list order is what lets
		// applyDateTime map a year to a wheel index.
		final int curYear = Calendar.getInstance().get(Calendar.YEAR);
		leapYear = isLeapYear(curYear);

		int startYear = curYear - 49;
		int endYear = startYear + 99;

		years = new ArrayList();
		for (int i = startYear; i < endYear + 1; i++)
			years.add(i);

		this.yearPicker.setAdapter(new NumericWheelAdapter(years));
		// The month, day, hour and minute wheels wrap around and show two-digit values. Index 0
		// maps to the first value, so month index 0 shows 1 and hour index 0 shows 0.
		this.monthPicker.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		this.monthPicker.setCyclic(true);
		this.dayPicker.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		this.dayPicker.setCyclic(true);
		this.hourPicker.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		this.hourPicker.setCyclic(true);
		this.minutePicker.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		this.minutePicker.setCyclic(true);
	}

	static boolean isLeapYear(int year) {
		return (year % 400 == 0) || ((year % 4 == 0) && (year % 100 != 0));
	}

	public DateTimePickerController(PlaybackChannelListActivity activity) {
		this.activity = activity;

		this.pickerLayout = ((LinearLayout) activity
				.findViewById(R.id.date_time_picker_layout));

		this.yearPicker = ((WheelView) activity
				.findViewById(R.id.year_picker_view));
		this.monthPicker = ((WheelView) activity
				.findViewById(R.id.month_picker_view));
		this.dayPicker = ((WheelView) activity
				.findViewById(R.id.day_picker_view));
		this.hourPicker = ((WheelView) activity
				.findViewById(R.id.hour_picker_view));
		this.minutePicker = ((WheelView) activity
				.findViewById(R.id.minute_picker_view));

		this.setupAdapters();

		this.pickerLayout.setOnTouchListener(new NoOpTouchListener(this));

		PlaybackWheelScrollListener wheelScrollListener = new PlaybackWheelScrollListener(
				this);
		this.yearPicker.addScrollingListener(wheelScrollListener);
		this.monthPicker.addScrollingListener(wheelScrollListener);
		this.dayPicker.addScrollingListener(wheelScrollListener);
		this.hourPicker.addScrollingListener(wheelScrollListener);
		this.minutePicker.addScrollingListener(wheelScrollListener);

		PlaybackWheelChangeListener wheelChangeListener = new PlaybackWheelChangeListener(
				this);
		this.yearPicker.addChangingListener(wheelChangeListener);
		this.monthPicker.addChangingListener(wheelChangeListener);
		this.dayPicker.addChangingListener(wheelChangeListener);
		this.hourPicker.addChangingListener(wheelChangeListener);
		this.minutePicker.addChangingListener(wheelChangeListener);
	}

	public final void applyDateTime(boolean useStartDate) {
		this.useStartTime = useStartDate;

		// Index 0 of CalendarRange.toArrays() is used when useStartDate is true, and index 1
		// otherwise. Each array holds year, one-based month, day, hour and minute in that order.
		int dateArray[] = (useStartTime) ? CalendarRange.toArrays()[0]
				: CalendarRange.toArrays()[1];

		this.selectedYear = dateArray[0];
		this.selectedMonth = dateArray[1] - 1;
		this.selectedDay = dateArray[2];
		this.selectedHour = dateArray[3];
		this.selectedMinute = dateArray[4];

		int yearSize = years.size();
		// A linear search finds the year's index in the wheel list. A year outside the 100-year
		// span matches nothing, and the year wheel keeps its current item.
		for (int i = 0; i < yearSize; i++) {
			if ((Integer) years.get(i) == this.selectedYear) {
				this.yearPicker.setCurrentItem(i);
				break;
			}
		}

		this.monthPicker.setCurrentItem(this.selectedMonth);
		// Day 1 sits at index 0, so day 15 selects index 14. Hour and minute values equal their
		// indexes.
		this.dayPicker.setCurrentItem(this.selectedDay - 1);
		this.hourPicker.setCurrentItem(this.selectedHour);
		this.minutePicker.setCurrentItem(this.selectedMinute);
	}

	public final void setVisibility(int visibility) {
		this.pickerLayout.setVisibility(visibility);
	}
}
