/*
 * A VideoPreview with a time range, mapped by PreviewFactory to HikPlaybackTask. Only the instants
 * of the given Calendars are copied, so later changes to the caller's objects do not affect the
 * session.
 */
package com.evmevio.securityad.preview.model;

import android.view.SurfaceHolder;

import com.evmevio.securityad.player.model.ErrorResult;
import com.evmevio.securityad.player.model.IndexedRange;

import java.util.Calendar;

public final class ScheduledPlayback extends VideoPreview
{
    /**
     * The references are final, but the Calendars are public and can still be changed through any
     * reference to the session.
     */
    public final Calendar endTime = Calendar.getInstance();
    public final Calendar startTime = Calendar.getInstance();

    public ScheduledPlayback(SurfaceHolder holder, ErrorResult decoder, IndexedRange listener, Calendar start, Calendar end)
    {
        super(holder, decoder, listener);
        // A null start or end throws NullPointerException here; the copy keeps the instant but
        // uses the default time zone.
        this.startTime.setTimeInMillis(start.getTimeInMillis());
        this.endTime.setTimeInMillis(end.getTimeInMillis());
    }
}
