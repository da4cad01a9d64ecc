/*
 * Pairs a start and an end Calendar and sorts ranges by start only, so two ranges with the same
 * start compare equal whatever their ends.
 */
package com.evmevio.securityad.entity;

import java.util.Calendar;

public final class TimeRange implements Comparable {
    private Calendar start = null;
    private Calendar end = null;

    public TimeRange(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
    }

    public final Calendar getStart() {
        return start;
    }

    public final Calendar getEnd() {
        return end;
    }

    @Override
    public final int compareTo(Object o) {
        TimeRange range = (TimeRange) o;

        return start.compareTo(range.start);
    }
}
