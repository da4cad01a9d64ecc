/*
 * Value holder for a time span: start coordinates, column and row (stored as floats), a drag state
 * that starts at 0, and start and end Calendars kept as given.
 */
package com.evmevio.securityad.ui.component;

import java.util.Calendar;

/**
 * 时间段
 */
final class TimeSpan
{
    /**
     * 起始位置
     */
    float startX;

    /**
     * 起始位置
     */
    float startY;

    float row;

    float column;

    private int dragState;

    // 起止时间
    Calendar startTime;

    Calendar endTime;

    TimeSpan(final float nStartX, final float nStartY, final int nColumn,
            final int nRow, final Calendar start, final Calendar end)
    {
        startX = nStartX;
        startY = nStartY;
        column = nColumn;
        row = nRow;
        dragState = 0;
        startTime = start;
        endTime = end;
    }
}
