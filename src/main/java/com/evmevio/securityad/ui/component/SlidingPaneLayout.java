/*
 * Measures children left to right, marks the one that overflows as slideable, and lays it out
 * shifted right by slideRange times slideOffset. ViewDragHelper moves the pane during a drag or a
 * smooth slide. onPanelDragged turns the pane's new left edge back into slideOffset and refreshes
 * the dim. When firstLayout is set, the next layout takes the offset from preservedOpenState; the
 * flag is set on attach, on detach and on width changes, and open or close calls made before that
 * layout only store the wanted state.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;

/**
 * Side menu container of the main screen. Children are laid out from left to right; when they do
 * not fit in the width, the child that overflows becomes the sliding pane: it covers the children
 * before it and is dragged right from its left edge to open them (the menu), left to close.
 */
public class SlidingPaneLayout extends ViewGroup {
	/**
	 * Dim colour laid over the sliding pane while it is open.
	 */
	private static final int SLIDER_FADE_COLOR = 0xCCCCCCCC;

	/**
	 * Part of the sliding pane, in dp, that stays in view when the pane is fully open.
	 */
	private static final int OVERHANG_DP = 32;

	/**
	 * Chosen once by API level: 17 and later use the layer-based invalidator.
	 */
	static final ChildInvalidator CHILD_INVALIDATOR = Build.VERSION.SDK_INT >= 17 ? new LayerChildInvalidator()
			: new BaseChildInvalidator();

	/**
	 * The child whose params are slideable, or null while everything fits.
	 */
	View slideableView;

	/**
	 * Pixels the sliding pane moves between closed and open.
	 */
	int slideRange;

	/**
	 * 0 closed .. 1 open.
	 */
	float slideOffset;

	/**
	 * Wanted open state. The next first layout applies it, and it is what gets saved while nothing
	 * slides.
	 */
	boolean preservedOpenState;
	/**
	 * Set on a down that cannot start a drag, or after a vertical move. The rest of that gesture
	 * is then not intercepted until the next down.
	 */
	boolean unableToDrag;
	final ViewDragHelper dragHelper;
	/**
	 * Layer resets posted but not yet run; onDetachedFromWindow runs them and clears the list.
	 */
	final ArrayList postedRunnables = new ArrayList();

	/**
	 * Overhang in pixels, worked out once from the display density.
	 */
	private final int overhangSize;
	/**
	 * Result of the last measure: true when some child overflows the width.
	 */
	private boolean canSlide;
	/**
	 * When true, the next layout resets the offset and sets up the dim and the obscured views.
	 */
	private boolean firstLayout = true;
	/**
	 * Down position, used to tell a tap from a drag and a vertical move from a horizontal one.
	 */
	private float initialMotionX;
	private float initialMotionY;
	private StateListener stateListener;

	public SlidingPaneLayout(final Context context) {
		this(context, null);
	}

	public SlidingPaneLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingPaneLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		// Example: 32 dp at density 2.0 is 64.0, plus 0.5 is 64.5, cut to 64 px; the +0.5 rounds
		// to the nearest pixel.
		this.overhangSize = (int) (OVERHANG_DP * context.getResources().getDisplayMetrics().density + 0.5F);
		setWillNotDraw(false);
		ViewCompat.setAccessibilityDelegate(this, new SlidingPaneAccessibilityDelegate(this));
		ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
		// A sensitivity of 0.5 makes the helper's touch slop twice the platform default.
		this.dragHelper = ViewDragHelper.create(this, 0.5F, new SlidingPaneDragCallback(this, (byte) 0));
		// Edge drags from the left only; onInterceptTouchEvent uses the edge size to let a closed
		// pane start a drag only there.
		this.dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	public void setStateListener(final StateListener listener) {
		this.stateListener = listener;
	}

	void dispatchPanelOpened() {
		if (this.stateListener != null) {
			this.stateListener.onOpen();
		}
		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	void dispatchPanelClosed() {
		if (this.stateListener != null) {
			this.stateListener.onClose();
		}
		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	/**
	 * Hides the children that an opaque panel covers completely, so they are not drawn, and shows
	 * the others.
	 */
	void updateObscuredViews(final View panel) {
		final int startBound = getPaddingLeft();
		final int endBound = getWidth() - getPaddingRight();
		final int topBound = getPaddingTop();
		final int bottomBound = getHeight() - getPaddingBottom();
		final int left;
		final int right;
		final int top;
		final int bottom;
		// With no opaque panel, the rectangle is empty at the origin, so every child with any
		// clipped area is shown.
		if (panel != null && isOpaque(panel)) {
			left = panel.getLeft();
			right = panel.getRight();
			top = panel.getTop();
			bottom = panel.getBottom();
		} else {
			left = right = top = bottom = 0;
		}

		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			// Only children before the panel are checked; the panel and later children keep their
			// visibility.
			if (child == panel) {
				break;
			}
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// Bounds are clipped to the padded area first, so a part hidden behind padding does
			// not stop a child from counting as covered.
			final int childLeft = Math.max(startBound, child.getLeft());
			final int childTop = Math.max(topBound, child.getTop());
			final int childRight = Math.min(endBound, child.getRight());
			final int childBottom = Math.min(bottomBound, child.getBottom());
			final boolean covered = childLeft >= left && childTop >= top && childRight <= right && childBottom <= bottom;
			child.setVisibility(covered ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * Only INVISIBLE children change; GONE ones stay gone. smoothSlideTo calls this so children
	 * behind the pane show as it moves.
	 */
	void setAllChildrenVisible() {
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.INVISIBLE) {
				child.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Opaque when the view says so, or when its background drawable reports OPAQUE; no background
	 * counts as see-through.
	 */
	private static boolean isOpaque(final View v) {
		if (v.isOpaque()) {
			return true;
		}
		final Drawable bg = v.getBackground();
		return bg != null && bg.getOpacity() == PixelFormat.OPAQUE;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The first layout after attach takes the offset from preservedOpenState.
		this.firstLayout = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.firstLayout = true;
		// Pending layer resets are run now rather than left posted, working from a copy, then the
		// list is cleared.
		final Object[] tasks = this.postedRunnables.toArray();
		for (final Object task : tasks) {
			((LayerResetTask) task).run();
		}
		this.postedRunnables.clear();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// The given width size becomes this layout's width, whatever the spec mode.
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();
		final int availableWidth = widthSize - getPaddingLeft() - getPaddingRight();
		// With an unspecified height, the available height is 0 and childHeightSpec measures
		// children unspecified.
		final int availableHeight = heightMode == MeasureSpec.UNSPECIFIED ? 0 : heightSize - paddingTop - paddingBottom;

		int widthRemaining = availableWidth;
		int maxHeight = 0;
		float weightSum = 0;
		boolean canSlide = false;
		this.slideableView = null;

		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			final WeightLayoutParams lp = (WeightLayoutParams) child.getLayoutParams();
			if (child.getVisibility() == View.GONE) {
				// A gone child is never dimmed.
				lp.dimWhenOffset = false;
				continue;
			}
			// A weighted child with a nonzero width is measured here first and grows in the second
			// pass.
			if (lp.weight > 0) {
				weightSum += lp.weight;
				// Sized from the weight in the second pass.
				if (lp.width == 0) {
					continue;
				}
			}

			final int horizontalMargin = lp.leftMargin + lp.rightMargin;
			final int childWidthSpec;
			// wrap_content may take up to the available width, match_parent takes all of it, and a
			// fixed width is used as it is, margins aside.
			if (lp.width == LayoutParams.WRAP_CONTENT) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, availableWidth - horizontalMargin), MeasureSpec.AT_MOST);
			} else if (lp.width == LayoutParams.MATCH_PARENT) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, availableWidth - horizontalMargin), MeasureSpec.EXACTLY);
			} else {
				childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			}
			child.measure(childWidthSpec, childHeightSpec(lp, heightMode, availableHeight));

			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			// Example: 1000 px wide, a 300 px menu, then match_parent content. The content
			// measures 1000, leaving -300, so it becomes slideable.
			widthRemaining -= child.getMeasuredWidth() + horizontalMargin;
			// The child that no longer fits, and every one after it, slides.
			lp.slideable = widthRemaining < 0;
			// Every child after the first overflow is slideable too, and slideableView ends up as
			// the last of them.
			canSlide |= lp.slideable;
			if (lp.slideable) {
				this.slideableView = child;
			}
		}

		// Weighted children share the width that is left, or fill the width when sliding.
		if (weightSum > 0) {
			for (int i = 0; i < getChildCount(); i++) {
				final View child = getChildAt(i);
				final WeightLayoutParams lp = (WeightLayoutParams) child.getLayoutParams();
				if (child.getVisibility() == View.GONE || lp.weight <= 0) {
					continue;
				}
				final int horizontalMargin = lp.leftMargin + lp.rightMargin;
				final int measuredWidth = lp.width == 0 ? 0 : child.getMeasuredWidth();
				final int newWidth;
				// While sliding, only the slideable child is resized, to the full width less its
				// margins.
				if (canSlide && child != this.slideableView) {
					continue;
				} else if (canSlide) {
					newWidth = availableWidth - horizontalMargin;
				} else {
					// Example: weights 1 and 3 with 400 px left give 100 and 300 extra px. A
					// negative remainder counts as 0.
					newWidth = measuredWidth + (int) (lp.weight * Math.max(0, widthRemaining) / weightSum);
				}
				// A zero-width weighted child is always measured here, since the first pass
				// skipped it.
				if (newWidth != child.getMeasuredWidth() || lp.width == 0) {
					child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, newWidth), MeasureSpec.EXACTLY),
							childHeightSpec(lp, heightMode, availableHeight));
					maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
				}
			}
		}

		// EXACTLY takes the given height, AT_MOST takes the tallest child plus padding capped at
		// it, and UNSPECIFIED takes the tallest child plus padding.
		final int measuredHeight = heightMode == MeasureSpec.EXACTLY ? heightSize
				: Math.min(maxHeight + paddingTop + paddingBottom, heightMode == MeasureSpec.AT_MOST ? heightSize
						: Integer.MAX_VALUE);
		setMeasuredDimension(widthSize, measuredHeight);
		this.canSlide = canSlide;

		if (this.dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE && !canSlide) {
			// The pane stopped sliding while it moved.
			this.dragHelper.abort();
		}
	}

	/**
	 * Builds one child's height spec from its layout height, less vertical margins. With an
	 * unspecified parent height, both wrap_content and match_parent become unspecified.
	 */
	private int childHeightSpec(final WeightLayoutParams lp, final int heightMode, final int availableHeight) {
		final int verticalMargin = lp.topMargin + lp.bottomMargin;
		if (lp.height == LayoutParams.WRAP_CONTENT) {
			return heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(Math.max(0, availableHeight - verticalMargin), MeasureSpec.AT_MOST);
		} else if (lp.height == LayoutParams.MATCH_PARENT) {
			return heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(Math.max(0, availableHeight - verticalMargin), MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final int width = r - l;
		final int paddingLeft = getPaddingLeft();
		final int paddingRight = getPaddingRight();
		final int paddingTop = getPaddingTop();

		// The offset is 1 only when a pane slides and the wanted state is open; otherwise it is 0.
		if (this.firstLayout) {
			this.slideOffset = this.canSlide && this.preservedOpenState ? 1.0F : 0.0F;
		}

		int xStart = paddingLeft;
		int nextXStart = xStart;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			final WeightLayoutParams lp = (WeightLayoutParams) child.getLayoutParams();
			final int childWidth = child.getMeasuredWidth();

			if (lp.slideable) {
				final int margin = lp.leftMargin + lp.rightMargin;
				// The pane's left can travel as far as where it would start in turn, but stops
				// overhangSize short of the right edge. Example: width 1000, no padding, overhang
				// 64 and a 300 px menu at 0 give a range of 300; with a 980 px menu the range is
				// 936.
				final int range = Math.min(nextXStart, width - paddingRight - this.overhangSize) - xStart - margin;
				this.slideRange = range;
				// Dimmed while open when its middle would pass the right edge.
				lp.dimWhenOffset = xStart + lp.leftMargin + range + childWidth / 2 > width - paddingRight;
				// Example: a 1000 px pane opened by 300 has its middle at 800, so it is not
				// dimmed; opened by 936 its middle is at 1436, so it is dimmed. Closed, the pane
				// sits on the previous child's left.
				xStart += (int) (range * this.slideOffset) + lp.leftMargin;
			} else {
				xStart = nextXStart + lp.leftMargin;
			}

			final int childTop = paddingTop + lp.topMargin;
			child.layout(xStart, childTop, xStart + childWidth, childTop + child.getMeasuredHeight());
			nextXStart += child.getWidth() + lp.leftMargin + lp.rightMargin;
		}

		// Only a first layout sets the dim and the obscured views; afterwards onPanelDragged keeps
		// the dim current.
		if (this.firstLayout) {
			if (this.canSlide && this.slideableView != null
					&& ((WeightLayoutParams) this.slideableView.getLayoutParams()).dimWhenOffset) {
				dimChildView(this.slideableView, this.slideOffset);
			}
			updateObscuredViews(this.slideableView);
		}
		this.firstLayout = false;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new width invalidates the range, so the next layout resets the offset from
		// preservedOpenState, dropping a mid-slide position.
		if (w != oldw) {
			this.firstLayout = true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		final int action = ev.getActionMasked();
		// When nothing slides, or this gesture was refused, the helper is reset and normal
		// handling gets the event. unableToDrag stays true for as long as nothing slides.
		if (!this.canSlide || (this.unableToDrag && action != MotionEvent.ACTION_DOWN)) {
			this.unableToDrag = !this.canSlide;
			this.dragHelper.cancel();
			return super.onInterceptTouchEvent(ev);
		}
		// End of the gesture: the helper is reset and nothing is intercepted.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			this.dragHelper.cancel();
			return false;
		}

		boolean interceptTap = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			final float y = ev.getY();
			// Closed, the pane opens only by a drag from its left edge (onEdgeDragStarted); other
			// drags belong to the content.
			this.unableToDrag = this.slideOffset == 0.0F && x > this.dragHelper.getEdgeSize();
			this.initialMotionX = x;
			this.initialMotionY = y;
			// A tap on the dimmed pane closes it (onTouchEvent), so it is not passed on.
			if (this.dragHelper.isViewUnder(this.slideableView, (int) x, (int) y) && isDimmed(this.slideableView)) {
				interceptTap = true;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final float adx = Math.abs(ev.getX() - this.initialMotionX);
			final float ady = Math.abs(ev.getY() - this.initialMotionY);
			// A vertical gesture belongs to the children.
			if (adx > this.dragHelper.getTouchSlop() && ady > adx) {
				this.dragHelper.cancel();
				this.unableToDrag = true;
				return false;
			}
			break;
		}
		default:
			break;
		}
		// Intercepts once the helper has begun a drag, or on a down over the dimmed pane.
		return this.dragHelper.shouldInterceptTouchEvent(ev) || interceptTap;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		if (!this.canSlide) {
			return super.onTouchEvent(ev);
		}
		// Every event goes to the helper first; it moves the pane during a drag.
		this.dragHelper.processTouchEvent(ev);

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			this.initialMotionX = ev.getX();
			this.initialMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (isDimmed(this.slideableView)) {
				final float x = ev.getX();
				final float y = ev.getY();
				final float dx = x - this.initialMotionX;
				final float dy = y - this.initialMotionY;
				final int slop = this.dragHelper.getTouchSlop();
				// Example: with a slop of 16 px, an up 10 px right and 5 px down from the down
				// point gives 125 < 256. That is a tap, so the pane closes if the up point is on
				// it.
				if (dx * dx + dy * dy < slop * slop && this.dragHelper.isViewUnder(this.slideableView, (int) x, (int) y)) {
					closePane();
				}
			}
			break;
		default:
			break;
		}
		// Every event is consumed while sliding, so this layout keeps receiving the rest of the
		// gesture.
		return true;
	}

	@Override
	public void computeScroll() {
		// Called each frame while a slide settles; continueSettling moves the pane one step and
		// reports whether more steps remain.
		if (this.dragHelper.continueSettling(true)) {
			// If the layout stopped sliding mid-animation, the pane is left where it is.
			if (!this.canSlide) {
				this.dragHelper.abort();
				return;
			}
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * Called as the sliding pane moves to its new left edge.
	 */
	void onPanelDragged(final int newLeft) {
		if (this.slideableView == null) {
			this.slideOffset = 0.0F;
			return;
		}
		final WeightLayoutParams lp = (WeightLayoutParams) this.slideableView.getLayoutParams();
		// Example: padding 0, margin 0, range 300 and newLeft 150 give 0.5. A zero range gives 0
		// instead of dividing by zero.
		this.slideOffset = this.slideRange == 0 ? 0.0F : (float) (newLeft - getPaddingLeft() - lp.leftMargin) / this.slideRange;
		if (lp.dimWhenOffset) {
			dimChildView(this.slideableView, this.slideOffset);
		}
	}

	private void dimChildView(final View v, final float mag) {
		final WeightLayoutParams lp = (WeightLayoutParams) v.getLayoutParams();
		if (mag > 0.0F) {
			// The fade colour's alpha (0xCC, 204) is scaled by mag, keeping its RGB; at 0.5 the
			// alpha is 102.
			final int baseAlpha = (SLIDER_FADE_COLOR & 0xff000000) >>> 24;
			final int alpha = (int) (baseAlpha * mag);
			final int color = alpha << 24 | (SLIDER_FADE_COLOR & 0xffffff);
			if (lp.dimPaint == null) {
				lp.dimPaint = new Paint();
			}
			lp.dimPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_OVER));
			// The paint's colour filter takes effect through a hardware layer, which is set once
			// and kept while the pane is dimmed.
			if (v.getLayerType() != View.LAYER_TYPE_HARDWARE) {
				v.setLayerType(View.LAYER_TYPE_HARDWARE, lp.dimPaint);
			}
			invalidateChildRegion(v);
		} else if (v.getLayerType() != View.LAYER_TYPE_NONE) {
			if (lp.dimPaint != null) {
				lp.dimPaint.setColorFilter(null);
			}
			// The layer is dropped on the next frame, once the undimmed child has been drawn.
			final LayerResetTask task = new LayerResetTask(this, v);
			this.postedRunnables.add(task);
			ViewCompat.postOnAnimation(this, task);
		}
	}

	void invalidateChildRegion(final View v) {
		CHILD_INVALIDATOR.invalidateChild(this, v);
	}

	boolean isDimmed(final View child) {
		if (child == null) {
			return false;
		}
		final WeightLayoutParams lp = (WeightLayoutParams) child.getLayoutParams();
		// Dimmed only while something slides, this child is marked for dimming, and the pane is
		// not closed.
		return this.canSlide && lp.dimWhenOffset && this.slideOffset > 0.0F;
	}

	private boolean smoothSlideTo(final float offset) {
		if (!this.canSlide || this.slideableView == null) {
			return false;
		}
		final WeightLayoutParams lp = (WeightLayoutParams) this.slideableView.getLayoutParams();
		// Target left is the closed left plus offset times range, for example 0 + 300 at offset 1.
		final int left = getPaddingLeft() + lp.leftMargin + (int) (offset * this.slideRange);
		// smoothSlideViewTo returns false when the pane is already there; nothing is then animated
		// and false is returned.
		if (this.dragHelper.smoothSlideViewTo(this.slideableView, left, this.slideableView.getTop())) {
			// Children hidden as covered are shown again before the pane moves off them.
			setAllChildrenVisible();
			ViewCompat.postInvalidateOnAnimation(this);
			return true;
		}
		return false;
	}

	/**
	 * Slides the pane open, showing the menu; before the first layout it only marks it open.
	 */
	public boolean openPane() {
		// Before the first layout there is no range yet, so only the wanted state is stored for
		// the layout to apply.
		if (this.firstLayout || smoothSlideTo(1.0F)) {
			this.preservedOpenState = true;
			return true;
		}
		return false;
	}

	/**
	 * Slides the pane closed over the menu.
	 */
	public boolean closePane() {
		if (this.firstLayout || smoothSlideTo(0.0F)) {
			this.preservedOpenState = false;
			return true;
		}
		return false;
	}

	/**
	 * True when the menu is fully shown, or when nothing slides (all children fit).
	 */
	public boolean isOpen() {
		return !this.canSlide || this.slideOffset == 1.0F;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final SavedState ss = new SavedState(super.onSaveInstanceState());
		// While nothing slides the menu is visible anyway, so the wanted state is saved instead.
		ss.isOpen = this.canSlide ? isOpen() : this.preservedOpenState;
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(final Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		final SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Before the first layout these calls only store the state; afterwards they slide.
		if (ss.isOpen) {
			openPane();
		} else {
			closePane();
		}
		// Set directly as well, because open or close returns without storing the state when the
		// pane is already there.
		this.preservedOpenState = ss.isOpen;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new WeightLayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
		// Margins are kept when the given params carry them.
		return p instanceof MarginLayoutParams ? new WeightLayoutParams((MarginLayoutParams) p) : new WeightLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
		return p instanceof WeightLayoutParams && super.checkLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
		return new WeightLayoutParams(getContext(), attrs);
	}

	/**
	 * Whether the menu was open, kept across a restart of the screen.
	 */
	static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		boolean isOpen;

		SavedState(final Parcelable superState) {
			super(superState);
		}

		SavedState(final Parcel in, final byte unused) {
			super(in);
			// Read in the order writeToParcel writes: the parent state, then one int that is
			// nonzero when the menu is open.
			this.isOpen = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(final Parcel out, final int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(this.isOpen ? 1 : 0);
		}
	}
}
