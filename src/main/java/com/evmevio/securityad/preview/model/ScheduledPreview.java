/*
 * An overlay session with a start and end time, mapped by PreviewFactory to CasRtspPlayback.
 * Unlike ScheduledPlayback, it keeps the times private. It copies them on the way in and again on
 * the way out, so neither the caller's Calendars nor the getter results share state with the
 * session.
 */
package com.evmevio.securityad.preview.model;

import android.view.SurfaceHolder;

import com.evmevio.securityad.player.model.Interval;
import com.evmevio.securityad.player.model.OverlayLayer;
import com.evmevio.securityad.player.model.StreamConfig2;

import java.util.Calendar;

public final class ScheduledPreview extends OverlayPreview
{
    private final Calendar endTime = Calendar.getInstance();
    private final Calendar startTime = Calendar.getInstance();

    public ScheduledPreview(SurfaceHolder holder, StreamConfig2 decoder, Interval listener, OverlayLayer overlay, Calendar start, Calendar end)
    {
        super(holder, decoder, listener, overlay);
        // A null start or end throws NullPointerException here. Only the millisecond instant is
        // kept, not the caller's time zone.
        this.startTime.setTimeInMillis(start.getTimeInMillis());
        this.endTime.setTimeInMillis(end.getTimeInMillis());
    }

    public final Calendar getEndTime()
    {
        // Each call returns a new Calendar with the same instant in the default time zone, so
        // changing it leaves endTime untouched.
        Calendar copy = Calendar.getInstance();
        copy.setTimeInMillis(this.endTime.getTimeInMillis());
        return copy;
    }

    public final Calendar getStartTime()
    {
        Calendar copy = Calendar.getInstance();
        copy.setTimeInMillis(this.startTime.getTimeInMillis());
        return copy;
    }
}
