/*
 * Lays out live-view windows as PlayItemContainer children in a windowMode by windowMode grid on
 * each of several pages side by side, and turns touches into window selection, page swipes,
 * long-press drags and single or double taps. Each child occupies cell (column, row) on page
 * screenIndex. Neighbouring cells overlap by one pixel, and the last column and row absorb
 * leftover space. onLayout refills visibleContainers, which touch handling and
 * updateSelectedWindow then search. Gestures are reported to the long-click, page-change and
 * selection listeners, which must be set before those gestures happen because several of the calls
 * are not null-checked.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;

import java.util.ArrayList;
import java.util.Iterator;

public class WindowGroup extends FrameLayout {
	/**
	 * Drives the animated settle onto a page; computeScroll applies its position each frame.
	 */
	private Scroller scroller;
	/**
	 * Index of the page shown; updateSelectedWindow rewrites it between a grid page and a window
	 * position.
	 */
	private int currentPage;
	/**
	 * Last x, in view coordinates, already applied to the horizontal scroll; each move scrolls by
	 * the difference from it.
	 */
	private float lastTouchX;
	/**
	 * Raw screen point the drag stage measures from: the down point until a window drag starts,
	 * then the previous move.
	 */
	private float downRawX, downRawY;
	/**
	 * Window whose info area the latest down hit, or the one updateSelectedWindow found; null when
	 * a down missed every info area.
	 */
	PlayItemContainer selectedContainer;
	/**
	 * Selection as it stood just before the latest down, used to tell a tap on the already
	 * selected window from one that changed it.
	 */
	PlayItemContainer pressedContainer;
	private WindowLongClickListener longClickListener;
	/**
	 * Raw down point used only to decide whether the release counts as a tap.
	 */
	private float tapDownRawX;
	private float tapDownRawY;
	private PageChangeListener pageChangeListener;
	CurrentSelectedListener selectionListener;
	/**
	 * Number of pages; a swipe's target page is clamped to 0 through screenCount - 1.
	 */
	private int screenCount = 1;
	private int liveWindowWidth;
	private int liveWindowHeight;
	private float downX;
	/**
	 * False between a first tap and its PageSwitchTask run; a second tap in that gap sets it back
	 * to true, marking a double tap.
	 */
	boolean settled = true;
	private TouchMode touchMode = TouchMode.NOMAL;
	private boolean scrollEnabled = true;
	/**
	 * Children that are not GONE, in child order, refilled on every layout.
	 */
	private final ArrayList visibleContainers = new ArrayList();
	/**
	 * Side length of the grid: a page holds windowMode × windowMode windows.
	 */
	private int windowMode = 2;
	private int lastWindowMode = 2;
	private boolean touchEnabled = true;
	/**
	 * Set once a move passes the 20 px threshold in an allowed direction; cleared only on the next
	 * down.
	 */
	private boolean horizontalScrolling = false;
	/**
	 * Set once movement since down exceeds the 20 px slop; a release after that is never a tap.
	 */
	private boolean dragStarted = false;

	public WindowGroup(final Context context) {
		super(context);
		this.initScroller(context);
	}

	public WindowGroup(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.initScroller(context);
	}

	public WindowGroup(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.initScroller(context);
	}

	private void initScroller(final Context context) {
		this.scroller = new Scroller(context);
	}

	/**
	 * True only when an offset is more than 20 px on some axis; exactly 20 still counts as inside.
	 */
	private static boolean exceedsTouchSlop(final float offsetX, final float offsetY) {
		return (Math.abs(offsetX) > 20.0F) || (Math.abs(offsetY) > 20.0F);
	}

	/**
	 * Gives the same cell rectangle onLayout assigns a child at this page, column and row. Each
	 * cell starts one pixel before the previous one ends, and the last column and row are widened
	 * by the leftover gap. Example: screen width 1080, windowMode 2, window width 540: xGap = 1080
	 * - 1080 + 1 = 1, so column 1 on page 0 spans 539 to 1080.
	 */
	public final CGRect getWindowRect(final int screenIndex, final int column, final int row) {
		final int screenWidth = CustomApplication.getInstance().getDisplayInfo().screenWidth;
		final int screenHeight = CustomApplication.getInstance().getDisplayInfo().screenHeight;

		final int xGap = screenWidth - this.liveWindowWidth * this.windowMode + (this.windowMode - 1);

		// The vertical gap is measured against 0.923 of the screen width, not the screen height.
		final int yGap = (int) (screenWidth * 0.923F) - this.liveWindowHeight * this.windowMode + (this.windowMode - 1);

		// Centers the grid on the screen height; the grid is liveWindowHeight × windowMode tall
		// minus one pixel per overlap.
		final int offsetY = (screenHeight - this.liveWindowHeight * this.windowMode + (this.windowMode - 1)) / 2;

		final int left = screenWidth * screenIndex + (this.liveWindowWidth - 1) * column;

		int right = left + this.liveWindowWidth;

		final int top = offsetY + (this.liveWindowHeight - 1) * row;
		int bottom = top + this.liveWindowHeight;

		// the last column and row take up the remaining space
		if (column == (this.windowMode - 1)) {
			right += xGap;
		}

		if (row == (this.windowMode - 1)) {
			bottom += yGap;
		}

		return new CGRect(left, top, right, bottom);
	}

	/**
	 * Takes the first visible window whose layout is marked selected; if none is marked, the
	 * previous selectedContainer stays. With a long-click listener set, it then rewrites
	 * currentPage and reports the window, mode and index. Outside mode 1, selectedContainer must
	 * not be null here.
	 */
	public final void updateSelectedWindow(final int index) {
		for (final Object visibleContainer : this.visibleContainers) {
			final PlayItemContainer container = (PlayItemContainer) visibleContainer;
			if (container.getWindowLayout().isViewSelected()) {
				this.selectedContainer = container;
				break;
			}

		}

		if (this.longClickListener != null) {
			// Outside mode 1 the page becomes the window's serial position, e.g. mode 2, page 1,
			// row 1, column 0 gives 4 + 2 + 0 = 6. In mode 1 it maps back to a grid page, e.g. 6 /
			// (2 × 2) = 1 with lastWindowMode 2.
			this.setCurrentPage(this.getWindowMode() != 1 ? this.getCurrentPage() * (this.windowMode * this.windowMode)
					+ this.selectedContainer.getRowIndex() * this.windowMode + this.selectedContainer.getColumnIndex() : this
							.getCurrentPage() / (this.getLastWindowMode() * this.getLastWindowMode()));
			this.longClickListener.onLongClickWindow(this.selectedContainer, this.getWindowMode(), index);
		}
	}

	/**
	 * Called during drawing; while the scroller is running, it jumps to the scroller's position
	 * and requests another frame, which animates the page settle.
	 */
	@Override
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			this.postInvalidate();
		}
	}

	public int getCurrentPage() {
		return this.currentPage;
	}

	public int getLastWindowMode() {
		return this.lastWindowMode;
	}

	public int getScreenCount() {
		return this.screenCount;
	}

	public int getWindowMode() {
		return this.windowMode;
	}

	/**
	 * Ignores the given bounds and places each child by screen size and its own page, column and
	 * row, using the same arithmetic as getWindowRect.
	 */
	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		final int width = CustomApplication.getInstance().getDisplayInfo().screenWidth;
		final int height = CustomApplication.getInstance().getDisplayInfo().screenHeight;

		final int xGap = width - this.liveWindowWidth * this.windowMode + (this.windowMode - 1);
		final int yGap = (int) (width * 0.923F) - this.liveWindowHeight * this.windowMode + (this.windowMode - 1);

		// Cleared first so the list holds only children placed in this pass.
		this.visibleContainers.clear();

		final int offsetY = (height - this.liveWindowHeight * this.windowMode + (this.windowMode - 1)) / 2;

		for (int viewIndex = 0; viewIndex < this.getChildCount(); ++viewIndex) {
			final PlayItemContainer view = (PlayItemContainer) this.getChildAt(viewIndex);
			// 8 is View.GONE; gone children get no cell and are left out of visibleContainers.
			if (view.getVisibility() != 8) {
				final int viewLeft = view.getScreenIndex() * width + (this.liveWindowWidth - 1) * view.getColumnIndex();
				final int viewRight = viewLeft + this.liveWindowWidth;

				final int viewTop = offsetY + (this.liveWindowHeight - 1) * view.getRowIndex();
				final int viewBottom = viewTop + this.liveWindowHeight;

				int newRight = viewRight;
				if (view.getColumnIndex() == (this.windowMode - 1)) {
					newRight = viewRight + xGap;
				}

				int newBottom = viewBottom;
				if (view.getRowIndex() == (this.windowMode - 1)) {
					newBottom = viewBottom + yGap;
				}

				view.layout(viewLeft, viewTop, newRight, newBottom);
				this.visibleContainers.add(view);
			}
		}
	}

	/**
	 * Children are measured with spec 0 (UNSPECIFIED, size 0) and take their wanted size; their
	 * real bounds come only from onLayout.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final long now = System.currentTimeMillis();

		for (int i = 0; i < this.getChildCount(); i++) {
			this.getChildAt(i).measure(0, 0);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Re-applies the scroll so the current page stays in view after a measure, stepping by
		// screen width rather than this view's width.
		this.scrollTo(CustomApplication.getInstance().getDisplayInfo().screenWidth * this.getCurrentPage(), 0);
		String elapsed = "WindowGroup onMeasure: " + (System.currentTimeMillis() - now);
	}

	/**
	 * Runs stages in order on every event: selection on down, window dragging, horizontal paging,
	 * tap detection, then a reset of touchMode on release or cancel. It returns true whenever
	 * touch is enabled, so the rest of the gesture keeps arriving here.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (!this.touchEnabled) {
			return false;
		}

		// A down that misses every info area clears the selection, which turns off the drag and
		// tap stages for the whole gesture while paging still works.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Kept so the double-tap test and PageSwitchTask can tell whether this gesture
			// reselected the same window.
			this.pressedContainer = this.selectedContainer;
			final int screenIndex = this.getCurrentPage();
			final int rawX = (int) event.getRawX();
			final int rawY = (int) event.getRawY();
			// the window on the current page whose info area was touched, or null
			PlayItemContainer container = null;
			{
				for (final Object o : this.visibleContainers) {
					final PlayItemContainer candidate = (PlayItemContainer) o;
					// Only windows on the page now shown can be hit.
					if (candidate.getScreenIndex() != screenIndex) {
						continue;
					}

					final LinearLayout infoLayout = (LinearLayout) candidate.findViewById(R.id.window_surface_infotext_layout);
					final int[] location = new int[2];
					infoLayout.getLocationOnScreen(location);
					final int width = infoLayout.getWidth();
					final int height = infoLayout.getHeight();
					final int x = location[0];
					final int y = location[1];
					// Hits count only on the window's info text area, strictly inside its bounds,
					// in screen coordinates like the raw ones.
					final boolean flag = (rawX > x) && (rawX < (width + x)) && (rawY > y) && (rawY < (height + y));
					if (flag) {
						container = candidate;
						break;
					}
				}
			}

			this.selectedContainer = container;
			if (this.selectedContainer != null) {
				// Brought to front so it draws above its neighbours while dragged; this also moves
				// it to the end of the child order used by the next layout.
				this.selectedContainer.bringToFront();

				// The others are cleared before the hit window is set, so exactly one ends up
				// marked selected.
				final Iterator iterator = this.visibleContainers.iterator();
				while (iterator.hasNext()) {
					final PlayItemContainer other = (PlayItemContainer) iterator.next();
					if (other == this.selectedContainer) {
						continue;
					}

					other.getWindowLayout().setViewSelected(false);
				}

				this.selectedContainer.getWindowLayout().setViewSelected(true);
			}
		}

		// Skipped once the gesture has become a horizontal page scroll (LANDSCAPE).
		if ((this.selectedContainer != null) && (this.touchMode != TouchMode.LANDSCAPE)) {
			final float rawX = event.getRawX();
			final float rawY = event.getRawY();
			switch (event.getAction()) {
			// Action codes 0, 1, 2 and 3 are DOWN, UP, MOVE and CANCEL.
			case 0:
				this.downRawX = rawX;
				this.downRawY = rawY;
				this.dragStarted = false;

				break;
			case 1:
			case 3: {
				// Ending a drag snaps the window back to its own cell, the same rectangle
				// getWindowRect gives; during the drag, moves only report a target through
				// onWindowSwapped.
				if (TouchMode.LONG == this.touchMode) {
					final PlayItemContainer container = this.selectedContainer;
					final int screenWidth = CustomApplication.getInstance().getDisplayInfo().screenWidth;
					final int offsetY = (CustomApplication.getInstance().getDisplayInfo().screenHeight - this.liveWindowHeight * this.windowMode + (this.windowMode - 1)) / 2;
					final int xGap = screenWidth - this.liveWindowWidth * this.windowMode + (this.windowMode - 1);
					final int yGap = (int) (screenWidth * 0.923F) - this.liveWindowHeight * this.windowMode + (this.windowMode - 1);
					final int left = screenWidth * container.getScreenIndex() + (this.liveWindowWidth - 1) * container.getColumnIndex();
					int right = left + this.liveWindowWidth;

					final int top = offsetY + (this.liveWindowHeight - 1) * container.getRowIndex();
					int bottom = top + this.liveWindowHeight;

					if (container.getColumnIndex() == (this.windowMode - 1)) {
						right += xGap;
					}

					if (container.getRowIndex() == (this.windowMode - 1)) {
						bottom += yGap;
					}

					// put the dragged window back into its grid cell
					container.layout(left, top, right, bottom);
					container.invalidate();
					this.touchMode = TouchMode.NOMAL;
					this.longClickListener.onLongClickEnd();
					this.invalidate();
				}

				break;
			}

			case 2:
				// Before a window drag these are offsets from the down point; during one, downRawX
				// and downRawY advance each move, so they become per-move steps.
				final float dx = rawX - this.downRawX;
				final float dy = rawY - this.downRawY;

				if (!this.dragStarted) {
					// Latched: once past the slop it stays true until the next down.
					this.dragStarted = WindowGroup.exceedsTouchSlop(dx, dy);
				}

				boolean verticalDrag = false;
				// A drag is vertical when it has moved more along y than along x, e.g. dx 5 and dy
				// 30.
				if ((this.dragStarted ? Math.abs(dx) < Math.abs(dy) : false)) {
					verticalDrag = true;
				}

				// A vertical drag starts window dragging at once, without waiting for a long
				// press.
				if ((((verticalDrag)) && (TouchMode.NOMAL == this.touchMode))) {
					this.longClickListener.onLongClickStart(this.selectedContainer);
					this.invalidate();
					this.touchMode = TouchMode.LONG;
				}

				if (TouchMode.LONG != this.touchMode) {
					boolean longPress = true;
					final long downTime = event.getDownTime();
					final long pressDuration = event.getEventTime() - downTime;

					// Long press: still within the 20 px slop at least 300 ms after the down, e.g.
					// a 350 ms hold that moved 10 px.
					if ((((WindowGroup.exceedsTouchSlop(dx, dy)) || (pressDuration < 300))) ? false : longPress) {
						this.longClickListener.onLongClickStart(this.selectedContainer);
						this.invalidate();
						this.touchMode = TouchMode.LONG;
					}
				}

				// Moves the window by this step, then looks for a drop target under its center.
				if (TouchMode.LONG == this.touchMode) {
					final View view = this.selectedContainer;
					final int left = (int) dx + view.getLeft();
					final int right = view.getWidth() + left;
					final int top = (int) dy + view.getTop();
					final int bottom = view.getHeight() + top;

					view.layout(left, top, right, bottom);
					final int centerX = (left + right) / 2;
					final int centerY = (top + bottom) / 2;
					view.invalidate();
					final int[] center = new int[] { centerX, centerY };
					this.invalidate();
					final PlayItemContainer dragged = this.selectedContainer;
					final Iterator iterator = this.visibleContainers.iterator();
					// the window on the current page under the dragged window's center, or null
					PlayItemContainer target = null;
					while (iterator.hasNext()) {
						final PlayItemContainer candidate = (PlayItemContainer) iterator.next();
						// A target must be another window whose rectangle strictly contains the
						// dragged window's center.
						if ((candidate == dragged) || (center[0] <= candidate.getCGRect().left) || (center[0] >= candidate.getCGRect().right) || (center[1] <= candidate.getCGRect().top)
								|| (center[1] >= candidate.getCGRect().bottom)) {
							continue;
						}

						// Only windows whose serial falls on the current page qualify, e.g. page 1
						// in mode 2 covers serials 4 to 7.
						final int firstSerial = this.currentPage * this.windowMode * this.windowMode;
						if ((firstSerial <= candidate.getWindowSerial()) && ((this.currentPage + 1) * (this.windowMode * this.windowMode) - 1 >= candidate.getWindowSerial())) {
							target = candidate;
							break;
						}
					}

					if (this.longClickListener != null) {
						// Reported on every drag move, with a null target when the center is over
						// no eligible window.
						this.longClickListener.onWindowSwapped(this.selectedContainer, target);
					}

					// Moves the reference point so the next move yields only the step since this
					// one.
					this.downRawX = rawX;
					this.downRawY = rawY;
				}

				break;
			}
		}

		// Paging works in view coordinates and runs only when no window drag is active and
		// scrolling is allowed.
		if ((TouchMode.LONG != this.touchMode) && (this.scrollEnabled)) {
			final float x = event.getX();
			switch (event.getAction()) {
			case 0:
				// A new touch stops any running settle animation where it is.
				if (!this.scroller.isFinished()) {
					this.scroller.abortAnimation();
				}

				this.lastTouchX = x;
				this.downX = x;
				this.horizontalScrolling = false;

				break;
			case 1:
				// Only UP settles the scroll. A swipe longer than 60 px moves one page: rightward
				// goes back and leftward goes forward, then a 200 ms scroll reaches the clamped
				// page. Example: downX 500, last x 380 on page 0 of 3 is a 120 px leftward swipe,
				// giving page 1.
				if (this.getWidth() > 0) {
					int page = this.getCurrentPage();
					if (Math.abs(this.lastTouchX - this.downX) > 60.0F) {
						if (this.lastTouchX > this.downX) {
							if (page > 0) {
								--page;
							}
						}
						else if (page < (this.screenCount - 1)) {
							++page;
						}
					}

					final int targetPage = Math.max(0, Math.min(page, this.getScreenCount() - 1));
					// No animation or listener call when the scroll already sits exactly on the
					// target page.
					if (this.getScrollX() != (this.getWidth() * targetPage)) {
						final int scrollDx = this.getWidth() * targetPage - this.getScrollX();
						this.scroller.startScroll(this.getScrollX(), 0, scrollDx, 0, 200);
						// The listener hears only real page changes, and it is called before
						// currentPage is updated.
						if(targetPage != getCurrentPage()) {
							pageChangeListener.onPageChanged(targetPage);
						}
						this.setCurrentPage(targetPage);
						this.invalidate();
					}
				}

				break;
			case 2:
				// Positive when the finger moved left, which scrolls toward higher pages.
				final int currentX = (int) (this.lastTouchX - x);

				// Scrolling starts after 20 px of movement, but not backward from page 0 or
				// forward from the last page; once it has started, later moves are not clamped.
				if (!this.horizontalScrolling) {
					// no scrolling past the first or the last page
					this.horizontalScrolling = Math.abs(currentX) < 20 ? false : (this.getScrollX() <= 0 && currentX < 0 ? false : this.getScrollX() < (this
							.getScreenCount() - 1) * this.getWidth() || currentX <= 0);
				}

				if (this.horizontalScrolling) {
					if (TouchMode.NOMAL == this.touchMode) {
						// Marks the gesture as a page scroll, so the drag stage ignores it until
						// release.
						this.touchMode = TouchMode.LANDSCAPE;
					}

					this.lastTouchX = x;
					this.scrollBy(currentX, 0);
				}

				break;
			}
		}

		if (this.selectedContainer != null) {
			final float rawX = event.getRawX();
			final float rawY = event.getRawY();
			switch (event.getAction()) {
			case 0:
				this.tapDownRawX = rawX;
				this.tapDownRawY = rawY;

				break;
			case 1:
			case 3: {
				final float offsetX = rawX - this.tapDownRawX;
				final float offsetY = rawY - this.tapDownRawY;
				// A tap ends within 20 px of its down point on both axes, and its movement never
				// passed the drag slop.
				final boolean isTap = (Math.abs(offsetX) > 20.0F) || (Math.abs(offsetY) > 20.0F) ? false : true;
				if (((isTap)) && (!this.dragStarted)) {
					if (!this.horizontalScrolling) {
						// 0 is SoundEffectConstants.CLICK.
						this.playSoundEffect(0);
						// a second tap within 300 ms counts as a double tap
						if (this.settled) {
							// The first tap arms PageSwitchTask, which fires the single-tap
							// callback after 300 ms unless a second tap comes first.
							this.settled = false;
							this.postDelayed(new PageSwitchTask(this), 300);
						}
						else {
							// A second tap sets settled back to true, so the pending task does
							// nothing.
							this.settled = true;
							// Only a double tap on the window that was already selected, and that
							// has a playing channel, is reported, through updateSelectedWindow
							// with index -1.
							if (this.pressedContainer == this.selectedContainer) {
								final boolean hasPlayingChannel = this.selectedContainer.isHavePlayingChannel();
								if (hasPlayingChannel) {
									this.updateSelectedWindow(-1);
								}
							}
						}
					}
				}

				break;
			}
			}
		}

		// Every gesture ends in NOMAL, whichever mode it reached.
		if ((1 == event.getAction()) || (3 == event.getAction())) {
			this.touchMode = TouchMode.NOMAL;
		}

		return true;
	}

	/**
	 * Turns page swiping on or off; window selection, dragging and taps are unaffected.
	 */
	public void setAllowScorll(final boolean allowScroll) {
		this.scrollEnabled = allowScroll;
	}

	public void setCurrentPage(final int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * When false, onTouchEvent returns false, so gestures are not consumed here.
	 */
	public void setIsTouchEnable(final boolean touchEnable) {
		this.touchEnabled = touchEnable;
	}

	/**
	 * Used by updateSelectedWindow in mode 1 to map currentPage back to a grid page.
	 */
	public void setLastWindowMode(final int lastWindowMode) {
		this.lastWindowMode = lastWindowMode;
	}


	public void setLiveWindowHeight(final int liveWindowHeight) {
		this.liveWindowHeight = liveWindowHeight;
	}

	public void setLiveWindowWidth(final int liveWindowWidth) {
		this.liveWindowWidth = liveWindowWidth;
	}

	public void setOnCurrentSelectedWindowListener(final CurrentSelectedListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void setOnPageChangeListener(final PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public void setOnWindowLongClickListener(final WindowLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	/**
	 * The page is only clamped to this count when a swipe is released.
	 */
	public void setScreenCount(final int screenCount) {
		this.screenCount = screenCount;
	}

	/**
	 * Nothing is laid out again here; the new grid size applies from the next layout and touch
	 * computation.
	 */
	public void setWindowMode(final int windowMode) {
		this.windowMode = windowMode;
	}
}
