/*
 * Clamps a calendar in place, copying the limit's instant when the value lies before a minimum or
 * after a maximum.
 */
package com.evmevio.securityad.business.record;

import java.util.Calendar;

public class CalendarBounds {
	protected static void raiseToMin(Calendar value, Calendar limit){
		if(value.before(limit)){
			// 复制限制的时间
			value.setTimeInMillis(limit.getTimeInMillis());
		}
	}
	
	protected static void lowerToMax(Calendar value, Calendar limit){
		if(value.after(limit)){
			// 复制限制的时间
			value.setTimeInMillis(limit.getTimeInMillis());
		}
	}
}
