/*
 * Maps time to x linearly around currentTime: toX puts currentTime at the view's centre and
 * spreads pixelsPerSecond pixels per second to each side, and onDraw uses that mapping for the
 * span bars, the 10-minute ticks and the centre line. Drags change currentTime directly, so
 * drawing and the listener calls read the same field. setCurrentTime from outside also overwrites
 * that field. Spans are kept in add order and each is drawn on its own, clipped to the view.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Playback time bar: a horizontal time scale whose centre line marks the current time, with the
 * recorded spans drawn as bars. Dragging moves the scale; the listener hears every new time while
 * the finger moves, and the picked time as a Calendar when it is lifted.
 */
public class TimeBarView extends View {
	/** Scale: one hour takes this many dp. */
	private static final float HOUR_WIDTH_DP = 120.0F;
	/** A tick every 10 minutes; the full hours get a taller tick and an HH:MM label. */
	private static final long TICK_MILLIS = 10 * 60 * 1000L;

	/**
	 * TimeSpan items in the order added; a raw list, so onDraw casts each one back.
	 */
	private final ArrayList spans = new ArrayList();
	private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint spanPaint = new Paint();
	private final Paint centerPaint = new Paint();
	/** Drag state: scrollOffset is the last x of the finger, lastPosition the x where it went down. */
	private final TimeValue drag = new TimeValue(0);
	/**
	 * Fixed at construction from the display density: at density 2 one hour is 240 px, about
	 * 0.0667 px per second.
	 */
	private final float pixelsPerSecond;
	private final int touchSlop;

	/**
	 * The time under the centre line; it starts at the moment the view is built and is moved by
	 * setCurrentTime and by drags.
	 */
	private long currentTime = System.currentTimeMillis();
	private TimeListener timeListener;
	private boolean touchDown = false;
	/**
	 * Set once the finger has moved touchSlop from where it went down; only then do moves shift
	 * the time, and only then does lifting report a Calendar.
	 */
	private boolean dragged = false;

	public TimeBarView(final Context context) {
		this(context, null);
	}

	public TimeBarView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeBarView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		final float density = context.getResources().getDisplayMetrics().density;
		pixelsPerSecond = HOUR_WIDTH_DP * density / 3600.0F;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		tickPaint.setStrokeWidth(density);
		textPaint.setTextSize(11.0F * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		spanPaint.setColor(Color.rgb(0x42, 0xA5, 0xF5));
		centerPaint.setColor(Color.rgb(0xFB, 0x8C, 0x00));
		centerPaint.setStrokeWidth(2.0F * density);
		// Gives tickPaint and textPaint their first colour; without it they keep the Paint
		// default.
		setLandscape(false);
	}

	public final void setTimeListener(final TimeListener listener) {
		timeListener = listener;
	}

	/**
	 * True while a finger is on the bar, so playback progress does not move it under the finger.
	 */
	public final boolean getTouchDownFlag() {
		return touchDown;
	}

	/**
	 * Landscape draws on the dark see-through bar over the video, portrait on the light bar.
	 */
	public final void setLandscape(final boolean landscape) {
		final int color = landscape ? Color.WHITE : Color.DKGRAY;
		tickPaint.setColor(color);
		textPaint.setColor(color);
		invalidate();
	}

	public final void setCurrentTime(final long timeMillis) {
		currentTime = timeMillis;
		invalidate();
	}

	public final void clearTimeSpans() {
		spans.clear();
		invalidate();
	}

	public final void addTimeSpan(final Calendar start, final Calendar end) {
		// The third argument is the span's position, the list size before the add; spans need not
		// be sorted or apart from one another.
		spans.add(new TimeSpan(0, 0, spans.size(), 0, start, end));
		invalidate();
	}

	private float toX(final long timeMillis) {
		// Example at 0.0667 px/s: a time 30 minutes after currentTime lands 1800 × 0.0667 = 120 px
		// right of centre; earlier times go left.
		return getWidth() / 2.0F + (timeMillis - currentTime) / 1000.0F * pixelsPerSecond;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		final int width = getWidth();
		final int height = getHeight();
		// Time covered by half the view, so ticks run from currentTime - halfMillis to currentTime
		// + halfMillis; a 1080 px view at 0.0667 px/s gives 540 / 0.0667 s, about 2 h 15 min.
		final long halfMillis = (long) (width / 2.0F / pixelsPerSecond * 1000.0F);

		// Recorded spans fill the lower part of the bar.
		for (int i = 0; i < spans.size(); i++) {
			final TimeSpan span = (TimeSpan) spans.get(i);
			// Bars are clipped to the view; a span wholly off screen gets right <= left and is
			// neither drawn nor given a new startX or startY.
			final float left = Math.max(0.0F, toX(span.startTime.getTimeInMillis()));
			final float right = Math.min(width, toX(span.endTime.getTimeInMillis()));
			if (right > left) {
				span.startX = left;
				span.startY = height * 0.55F;
				canvas.drawRect(left, span.startY, right, height, spanPaint);
			}
		}

		// Ticks from the first 10-minute mark left of the view to the right edge.
		final Calendar tick = Calendar.getInstance();
		tick.setTimeInMillis(currentTime - halfMillis);
		tick.set(Calendar.MILLISECOND, 0);
		tick.set(Calendar.SECOND, 0);
		// Rounds down to a 10-minute mark in local time, e.g. 14:37:22 becomes 14:30:00, so the
		// first tick sits at or left of the left edge.
		tick.set(Calendar.MINUTE, tick.get(Calendar.MINUTE) / 10 * 10);
		final long last = currentTime + halfMillis;
		for (long t = tick.getTimeInMillis(); t <= last; t += TICK_MILLIS) {
			tick.setTimeInMillis(t);
			final float x = toX(t);
			final boolean fullHour = tick.get(Calendar.MINUTE) == 0;
			canvas.drawLine(x, 0, x, height * (fullHour ? 0.3F : 0.15F), tickPaint);
			if (fullHour) {
				final TimeValue value = new TimeValue(tick.get(Calendar.HOUR_OF_DAY) * 3600);
				canvas.drawText(value.label, x, height * 0.3F + textPaint.getTextSize(), textPaint);
			}
		}

		final float center = width / 2.0F;
		canvas.drawLine(center, 0, center, height, centerPaint);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDown = true;
			dragged = false;
			drag.setStartOffset(event.getX());
			drag.lastPosition = event.getX();
			// Keeps a scrolling parent from taking over the horizontal drag; returning true keeps
			// the following events coming here.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE: {
			// dx is the distance since drag.scrollOffset was last set; at 0.0667 px/s, 24 px to
			// the right sets currentTime back 360 000 ms, six minutes.
			final float dx = event.getX() - drag.scrollOffset;
			// The slop is measured from the down point, not the last x, so a tap never shifts the
			// time.
			if (!dragged && Math.abs(event.getX() - drag.lastPosition) < touchSlop) {
				return true;
			}
			dragged = true;
			drag.scrollOffset = event.getX();
			// Moving the finger right brings earlier times under the centre line.
			currentTime -= (long) (dx / pixelsPerSecond * 1000.0F);
			invalidate();
			if (timeListener != null) {
				timeListener.onTimeMillisChanged(currentTime);
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
			// Cleared here and on cancel, so getTouchDownFlag turns false as soon as the finger
			// leaves.
			touchDown = false;
			// A tap without a drag picks nothing.
			if (dragged && timeListener != null) {
				final Calendar picked = Calendar.getInstance();
				picked.setTimeInMillis(currentTime);
				timeListener.onCalendarChanged(picked);
			}
			dragged = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture reports no Calendar even after a drag; only the move callbacks
			// already sent stand.
			touchDown = false;
			dragged = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
