/*
 * Holds one shared start/end pair for a time-range picker, which starts as the three days ending
 * now. Each setter changes one bound, then moves the other so the span stays between one minute
 * and three days. toArrays and format turn the bounds into numbers with a one-based month and into
 * display text.
 */
package com.evmevio.securityad.ui.control.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CalendarRange {
	private static final Calendar[] bounds = new GregorianCalendar[2];
	
	static {
		bounds[1] = Calendar.getInstance();
		int year = bounds[1].get(Calendar.YEAR);
		int month = bounds[1].get(Calendar.MONTH);
		int day = bounds[1].get(Calendar.DAY_OF_MONTH);
		int hour = bounds[1].get(Calendar.HOUR_OF_DAY);
		int minute = bounds[1].get(Calendar.MINUTE);
		
		bounds[1].set(Calendar.MONTH, month);
		
		bounds[0] = Calendar.getInstance();
		// day - 3 may fall below 1; the lenient Calendar rolls it back into the previous month.
		bounds[0].set(year, month, day - 3, hour, minute, 0);
	}
	
	private static String pad(int c) {
		if (c >= 10) {
			return String.valueOf(c);
		} else {
			return "0" + String.valueOf(c);
		}
	}
	
	/**
	 * time holds year, zero-based month, day, hour and minute, as Calendar.set expects. Example: a
	 * start at 10:00 on day 1 with the end at 10:00 on day 5 is a 4-day span, so the end moves to
	 * 10:00 on day 4.
	 */
	public static void setStartTime(int[] time) {
		bounds[0].set(Calendar.YEAR, time[0]);
		bounds[0].set(Calendar.MONTH, time[1]);
		bounds[0].set(Calendar.DAY_OF_MONTH, time[2]);
		bounds[0].set(Calendar.HOUR_OF_DAY, time[3]);
		bounds[0].set(Calendar.MINUTE, time[4]);
		bounds[0].set(Calendar.SECOND, 0);
		
		if ((bounds[1].getTimeInMillis() - bounds[0].getTimeInMillis()) > (3 * 24 * 3600 * 1000)) {
			bounds[1].setTimeInMillis(bounds[0].getTimeInMillis() + (3 * 24 * 3600 * 1000));
		} else if ((bounds[1].getTimeInMillis() - bounds[0].getTimeInMillis()) < (60 * 1000)) {
			bounds[1].setTimeInMillis(bounds[0].getTimeInMillis() + (60 * 1000));
		}
	}
	
	/**
	 * Mirrors setStartTime, but here the start bound moves to keep the span within one minute to
	 * three days.
	 */
	public static void setEndTime(int[] time) {
		bounds[1].set(Calendar.YEAR, time[0]);
		bounds[1].set(Calendar.MONTH, time[1]);
		bounds[1].set(Calendar.DAY_OF_MONTH, time[2]);
		bounds[1].set(Calendar.HOUR_OF_DAY, time[3]);
		bounds[1].set(Calendar.MINUTE, time[4]);
		bounds[1].set(Calendar.SECOND, 0);
		
		if ((bounds[1].getTimeInMillis() - bounds[0].getTimeInMillis()) > (3 * 24 * 3600 * 1000)) {
			bounds[0].setTimeInMillis(bounds[1].getTimeInMillis() - (3 * 24 * 3600 * 1000));
		} else if ((bounds[1].getTimeInMillis() - bounds[0].getTimeInMillis()) < (60 * 1000)) {
			bounds[0].setTimeInMillis(bounds[1].getTimeInMillis() - (60 * 1000));
		}
	}
	
	/**
	 * Returns the shared array itself, so changing its calendars changes the stored range.
	 */
	public static Calendar[] getBounds() {
		return bounds;
	}

	public static int[][] toArrays() {
		int[][] times = new int[2][5];
		
		for (int i = 0; i < 2; i++) {
			times[i][0] = bounds[i].get(Calendar.YEAR);
			// The month becomes one-based here, unlike the zero-based month the setters take.
			times[i][1] = bounds[i].get(Calendar.MONTH) + 1;
			times[i][2] = bounds[i].get(Calendar.DAY_OF_MONTH);
			times[i][3] = bounds[i].get(Calendar.HOUR_OF_DAY);
			times[i][4] = bounds[i].get(Calendar.MINUTE);
		}
		
		return times;
	}
	
	/**
	 * Example: {y, 3, 7, 9, 5} gives "y-03-07  09:05", with two spaces between the date and the
	 * time.
	 */
	public static String format(int[] time) {
		String fmtTime = time[0] + "-" + pad(time[1]) + "-" + pad(time[2]) + "  "
				+ pad(time[3]) + ":" + pad(time[4]);
		return fmtTime;
	}
}
