/*
 * Receives a changed time, either as a Calendar or as milliseconds.
 */
package com.evmevio.securityad.ui.component;

import java.util.Calendar;

public interface TimeListener {
	void onCalendarChanged(Calendar calendar);
	void onTimeMillisChanged(long timeMillis);
}
