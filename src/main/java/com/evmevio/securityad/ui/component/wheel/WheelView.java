/*
 * Draws items around the view's centre, shifted by scrollingOffset, and turns all movement into
 * calls to doScroll, which moves that offset and steps currentItem each time it passes half an
 * item. Drags call doScroll directly; flings, justifying and animated setCurrentItem run the
 * Scroller and feed its per-frame change to doScroll from onAnimationStep on the main thread. The
 * justifying flag marks the final roll to offset zero, so an animation ends either by starting
 * that roll or by finishing. Scrolling listeners get start and finish in pairs; change listeners
 * hear each item step.
 */
package com.evmevio.securityad.ui.component.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: a column of numbers from a NumericWheelAdapter, the one in the middle
 * being the current item. Dragged or flung by the finger, it comes to rest on an item. When cyclic
 * the last item is followed by the first again.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 400;
	private static final int FRAME_DELAY = 16;
	private static final float TEXT_SIZE_SP = 20.0F;

	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;

	/**
	 * Pixels the items are moved down from the rest position of the current item; kept within
	 * half an item, since the item nearest the middle is the current one.
	 */
	private int scrollingOffset;
	private boolean scrollingPerformed;
	/**
	 * True while the last roll to offset zero or an animated setCurrentItem runs, so its end
	 * finishes the scroll instead of justifying again.
	 */
	private boolean justifying;

	/**
	 * Twice the text size in pixels and never below 1, since onDraw divides the height by it.
	 */
	private final int itemHeight;
	private final Paint itemPaint;
	private final Paint currentPaint;
	private final Paint linePaint;

	private final Scroller scroller;
	/**
	 * Scroller y at the previous frame; the Scroller reports a running total from 0, so each frame
	 * scrolls by the difference.
	 */
	private int lastScrollY;
	/**
	 * Frames are posted every FRAME_DELAY ms to the main looper, so doScroll and the listeners run
	 * on the UI thread.
	 */
	private final Handler animationHandler = new Handler(Looper.getMainLooper());
	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			onAnimationStep();
		}
	};

	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	private final List changingListeners = new ArrayList();
	private final List scrollingListeners = new ArrayList();

	public WheelView(final Context context) {
		this(context, null);
	}

	public WheelView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		final float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, context
				.getResources().getDisplayMetrics());
		this.itemHeight = Math.max(1, (int) (textSize * 2));

		this.itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.itemPaint.setTextSize(textSize);
		this.itemPaint.setTextAlign(Paint.Align.CENTER);
		this.itemPaint.setColor(0xFF888888);

		this.currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.currentPaint.setTextSize(textSize);
		this.currentPaint.setTextAlign(Paint.Align.CENTER);
		this.currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
		this.currentPaint.setColor(0xFF202020);

		this.linePaint = new Paint();
		this.linePaint.setColor(0xFF3A8EE6);
		this.linePaint.setStrokeWidth(Math.max(1.0F, textSize / 10));

		this.scroller = new Scroller(context);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setAdapter(final NumericWheelAdapter adapter) {
		this.adapter = adapter;
		this.scrollingOffset = 0;
		// The old offset would not match the new items. A current item beyond the new count moves
		// to the last item, or to 0 when empty, without telling the change listeners.
		if (this.currentItem >= getItemsCount()) {
			this.currentItem = Math.max(0, getItemsCount() - 1);
		}
		// Width depends on the longest item text, so the view is measured again.
		requestLayout();
		invalidate();
	}

	public void setCyclic(final boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return this.currentItem;
	}

	public void setCurrentItem(final int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Moves to an item; when cyclic the index wraps around the item count, otherwise it is held
	 * within the items. Animated, the wheel rolls there and the current item changes as it passes
	 * each one, so it still reads the old item right after this call.
	 */
	public void setCurrentItem(final int index, final boolean animated) {
		final int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Example with 10 items: index -1 gives (-1 + 10) % 10 = 9 when cyclic, and 0 otherwise.
		final int target = this.cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));

		if (animated) {
			int items = target - this.currentItem;
			// A cyclic wheel takes the shorter way round.
			if (this.cyclic && Math.abs(items) > count / 2) {
				// Example with 10 items: current 1 and target 9 give 8, more than 5, so -2,
				// rolling 1 → 0 → 9.
				items += items > 0 ? -count : count;
			}
			if (items == 0 && this.scrollingOffset == 0) {
				return;
			}
			startScrolling();
			this.justifying = true;
			// A negative distance moves the items up, towards later items; subtracting the offset
			// makes the roll end at offset 0. With itemHeight 100, current 3, target 5 and offset
			// 0 the distance is -200.
			startAnimation(-items * this.itemHeight - this.scrollingOffset, SCROLL_DURATION);
		} else {
			final boolean wasAnimating = stopAnimation();
			this.scrollingOffset = 0;
			changeCurrentItem(target);
			invalidate();
			// A pending animation has already sent onScrollingStarted, so its finish is sent here
			// to keep the pair.
			if (wasAnimating) {
				finishScrolling();
			}
		}
	}

	public void addChangingListener(final WheelChangeListener listener) {
		this.changingListeners.add(listener);
	}

	public void addScrollingListener(final WheelScrollListener listener) {
		this.scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return this.adapter == null ? 0 : this.adapter.getItemsCount();
	}

	private void changeCurrentItem(final int newItem) {
		final int oldItem = this.currentItem;
		if (oldItem == newItem) {
			return;
		}
		this.currentItem = newItem;
		// Listeners run over a copy, so one may add listeners during the call without a
		// ConcurrentModificationException.
		final Object[] listeners = this.changingListeners.toArray();
		for (final Object listener : listeners) {
			((WheelChangeListener) listener).onWheelChanged(this, oldItem, newItem);
		}
	}

	private void startScrolling() {
		if (!this.scrollingPerformed) {
			this.scrollingPerformed = true;
			final Object[] listeners = this.scrollingListeners.toArray();
			for (final Object listener : listeners) {
				((WheelScrollListener) listener).onScrollingStarted();
			}
		}
	}

	/**
	 * Tells the listeners the wheel has come to rest; they may start it again from inside.
	 */
	private void finishScrolling() {
		if (this.scrollingPerformed) {
			// Cleared before the calls, so a listener that scrolls again gets a fresh
			// onScrollingStarted.
			this.scrollingPerformed = false;
			final Object[] listeners = this.scrollingListeners.toArray();
			for (final Object listener : listeners) {
				((WheelScrollListener) listener).onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * Moves the items by delta pixels (positive = down, towards the earlier items), changing the
	 * current item at each half item. Returns false when a non-cyclic wheel hits its first or
	 * last item.
	 */
	private boolean doScroll(final int delta) {
		final int count = getItemsCount();
		if (count == 0) {
			return false;
		}
		this.scrollingOffset += delta;
		final int half = this.itemHeight / 2;
		boolean inRange = true;
		// Example with itemHeight 100: offset 0 plus delta 130 is above 50, so the item steps back
		// one and the offset becomes 30 from the new item's rest position.
		while (this.scrollingOffset > half) {
			if (!this.cyclic && this.currentItem <= 0) {
				break;
			}
			this.scrollingOffset -= this.itemHeight;
			changeCurrentItem(this.currentItem == 0 ? count - 1 : this.currentItem - 1);
		}
		// The mirror case: past half an item upwards steps to the next item, wrapping from the
		// last to the first when cyclic.
		while (this.scrollingOffset < -half) {
			if (!this.cyclic && this.currentItem >= count - 1) {
				break;
			}
			this.scrollingOffset += this.itemHeight;
			changeCurrentItem(this.currentItem == count - 1 ? 0 : this.currentItem + 1);
		}
		if (!this.cyclic) {
			// At an end of a non-cyclic wheel the items stop at offset 0, and the false return
			// ends a fling or roll in onAnimationStep.
			if (this.currentItem <= 0 && this.scrollingOffset > 0) {
				this.scrollingOffset = 0;
				inRange = false;
			}
			if (this.currentItem >= count - 1 && this.scrollingOffset < 0) {
				this.scrollingOffset = 0;
				inRange = false;
			}
		}
		invalidate();
		return inRange;
	}

	private void startAnimation(final int distance, final int duration) {
		// The new scroll starts at y 0, which lastScrollY must match, and any queued frame is
		// removed so only one chain of frames runs.
		this.scroller.forceFinished(true);
		this.lastScrollY = 0;
		this.scroller.startScroll(0, 0, 0, distance, duration);
		this.animationHandler.removeCallbacks(this.animationStep);
		this.animationHandler.postDelayed(this.animationStep, FRAME_DELAY);
	}

	/**
	 * Returns whether an animation was running.
	 */
	private boolean stopAnimation() {
		final boolean running = !this.scroller.isFinished();
		this.scroller.forceFinished(true);
		this.animationHandler.removeCallbacks(this.animationStep);
		return running;
	}

	private void onAnimationStep() {
		final boolean more = this.scroller.computeScrollOffset();
		final int y = this.scroller.getCurrY();
		final int delta = y - this.lastScrollY;
		this.lastScrollY = y;
		boolean inRange = true;
		if (delta != 0) {
			inRange = doScroll(delta);
		}
		// Goes on while the Scroller has more and doScroll stayed in range.
		if (more && inRange && !this.scroller.isFinished()) {
			this.animationHandler.postDelayed(this.animationStep, FRAME_DELAY);
			return;
		}
		this.scroller.forceFinished(true);
		// A fling that stops between items is followed by a justify; the end of a justify or of an
		// animated setCurrentItem forces the offset to 0 and sends the finish.
		if (!this.justifying && this.scrollingOffset != 0) {
			justify();
		} else {
			this.justifying = false;
			this.scrollingOffset = 0;
			finishScrolling();
		}
	}

	/**
	 * Rolls the current item back to the middle after a drag or fling.
	 */
	private void justify() {
		if (this.scrollingOffset == 0) {
			this.justifying = false;
			finishScrolling();
			return;
		}
		this.justifying = true;
		// Half the normal duration, since doScroll keeps the offset within about half an item.
		startAnimation(-this.scrollingOffset, SCROLL_DURATION / 2);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Touches are consumed even when disabled or empty, so parents do not handle them either.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			this.lastTouchY = event.getY();
			// A finger on the wheel stops a running fling or roll where it is; scrollingPerformed
			// stays set, so the finish comes after this gesture.
			stopAnimation();
			this.justifying = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			// Only whole pixels are used and lastTouchY moves by that same amount, so fractions
			// carry over: two moves of 0.6 px give 0, then 1.
			final int dy = (int) (event.getY() - this.lastTouchY);
			if (dy != 0) {
				startScrolling();
				doScroll(dy);
				this.lastTouchY += dy;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Pixels per second, capped at the system maximum; the tracker is recycled each
			// gesture and obtained again on the next event.
			this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
			final float velocityY = this.velocityTracker.getYVelocity();
			this.velocityTracker.recycle();
			this.velocityTracker = null;
			// A positive velocity means the finger moved down, so the fling moves the items down
			// towards earlier items.
			if (this.scrollingPerformed && Math.abs(velocityY) > this.minFlingVelocity) {
				this.justifying = false;
				this.scroller.forceFinished(true);
				this.lastScrollY = 0;
				// The bounds are so wide that the fling is limited only by its speed and by
				// doScroll at the ends of a non-cyclic wheel.
				this.scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				this.animationHandler.removeCallbacks(this.animationStep);
				this.animationHandler.postDelayed(this.animationStep, FRAME_DELAY);
			} else if (this.scrollingPerformed || this.scrollingOffset != 0) {
				// startScrolling does nothing when a start was already sent; otherwise it pairs
				// the finish that justify ends with.
				startScrolling();
				justify();
			}
			break;
		}
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// At least two characters wide, so short or missing items still get room.
		final int maxLength = this.adapter == null ? 2 : Math.max(2, this.adapter.getMaximumLength());
		final int textWidth = (int) Math.ceil(this.currentPaint.measureText("0") * maxLength);
		// Digit width times the character count, plus half as much again: a 24 px digit and 2
		// characters give 48 + 24 = 72 px before padding.
		final int width = textWidth + textWidth / 2 + getPaddingLeft() + getPaddingRight();
		final int height = this.itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		final int count = getItemsCount();
		if (count == 0) {
			return;
		}
		final float centerX = getWidth() / 2.0F;
		final float centerY = getHeight() / 2.0F;
		// Enough rows to fill half the view plus one more on each side for items sliding in:
		// height 400 with itemHeight 80 gives 400 / 80 / 2 + 1 = 3, drawing i from -3 to 3.
		final int rows = getHeight() / this.itemHeight / 2 + 1;
		for (int i = -rows; i <= rows; i++) {
			int index = this.currentItem + i;
			if (this.cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			final Paint paint = i == 0 ? this.currentPaint : this.itemPaint;
			final float itemCenter = centerY + i * this.itemHeight + this.scrollingOffset;
			// Centres the glyphs on itemCenter; ascent is negative, so the baseline lands below
			// the centre by half the text height.
			final float baseline = itemCenter - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(this.adapter.getItem(index), centerX, baseline, paint);
		}
		// The two lines frame the middle slot where the current item rests.
		final float top = centerY - this.itemHeight / 2.0F;
		final float bottom = centerY + this.itemHeight / 2.0F;
		canvas.drawLine(0, top, getWidth(), top, this.linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, this.linePaint);
	}
}
