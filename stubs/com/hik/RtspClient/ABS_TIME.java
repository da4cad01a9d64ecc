// Stand-in for the streaming-gateway client's absolute time (local time, month 1-12).
package com.hik.RtspClient;

import java.util.Calendar;

public class ABS_TIME {
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;

	public ABS_TIME() {
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	/** The time in epoch ms. */
	long toMillis() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTimeInMillis();
	}
}
