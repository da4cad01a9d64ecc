/*
 * The constructor hooks a drag listener into the bar and registers a progress listener with the
 * shared PlayerManager, then moves the bar to the present time. setTime is the one path that moves
 * the bar, and it also passes the same time to the top controller's label. Ranges are replaced as
 * a whole by setTimeBarSegments, or cleared by syncTimeBarToNow.
 */
package com.evmevio.securityad.ui.control.playback;

import android.view.View;
import android.widget.FrameLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.TimeRange;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.ui.component.TimeBarView;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Drives the time bar under the windows: shows the selected window's recorded ranges and its play
 * position, and hands a drag on the bar to PlaybackTimeCallback.
 */
public final class TimeBarController
{
	PlaybackFragment fragment;
	View container;
	TimeBarView timeBar;
	/**
	 * One Date object reused by every setTime; the top controller receives this same instance each
	 * time, not a copy.
	 */
	Date currentTime = new Date();

	public TimeBarController(PlaybackFragment playbackFragment, FrameLayout layout)
	{
		this.fragment = playbackFragment;
		this.container = layout;
		this.timeBar = (TimeBarView) layout.findViewById(R.id.playback_timebar);
		// The listener gets this controller, so a drag on the bar can call back into it.
		this.timeBar.setTimeListener(new PlaybackTimeCallback(this));
		// Progress of every player arrives here; PlaybackPositionListener keeps only the selected
		// window's.
		PlayerManager.getSharedInstance().setCallback(new PlaybackPositionListener(this));
		// Runs setTime during construction, so the fragment's top controller must already exist
		// when this controller is made.
		syncTimeBarToNow();
	}

	/**
	 * Moves the bar and the landscape time label to the given time in milliseconds.
	 */
	public final void setTime(long time)
	{
		// Time is in milliseconds since the epoch, the same unit as System.currentTimeMillis.
		this.currentTime.setTime(time);
		this.timeBar.setCurrentTime(time);
		this.fragment.getTopController().showTime(this.currentTime);
	}

	/**
	 * Replaces the drawn ranges with the given list of TimeRange.
	 */
	public final void setTimeBarSegments(LinkedList ranges)
	{
		// Old ranges are always cleared first; an empty list leaves the bar with no ranges.
		this.timeBar.clearTimeSpans();
		Iterator iterator = ranges.iterator();
		while (iterator.hasNext())
		{
			// The list is raw, so an element that is not a TimeRange throws ClassCastException
			// here.
			TimeRange range = (TimeRange) iterator.next();
			this.timeBar.addTimeSpan(range.getStart(), range.getEnd());
		}
	}

	/**
	 * For a window with nothing playing: no ranges, and the bar at the present time.
	 */
	public final void syncTimeBarToNow()
	{
		// Clears before moving, so no ranges of the previous window stay on the bar.
		this.timeBar.clearTimeSpans();
		setTime(System.currentTimeMillis());
	}
}
