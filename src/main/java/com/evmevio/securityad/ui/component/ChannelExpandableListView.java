/*
 * Expandable list with a pull-down-to-refresh header. initHeader inflates the header, measures it
 * and hides it with a negative top padding equal to its height. dispatchTouchEvent moves a
 * four-state machine (DONE, PULL_REFRESH, RELEASE_REFRESH, REFRESHING) from the drag distance
 * while the list sits at its top, and updateHeader then redraws arrow, spinner, text and padding.
 * Releasing past the threshold calls the Resettable callback, and the state stays REFRESHING until
 * finishRefresh returns it to DONE. onScroll records the first visible position, which decides
 * whether a drag may start a pull.
 */
package com.evmevio.securityad.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.util.NetworkUtils;

public class ChannelExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {

	/**
	 * Measured header height, used both as the hidden offset and as the pull threshold, which the
	 * drag distance divided by 3 must reach.
	 */
	private int headerHeight;

	private ImageView arrowImage;

	private ImageView progressImage;

	private TextView infoText;

	private LinearLayout headerLayout;

	private Resettable refreshCallback;

	/**
	 * Current refresh state; changed only in dispatchTouchEvent and finishRefresh.
	 */
	private RefreshState state = RefreshState.DONE;

	private RotateAnimation rotateUp;

	private RotateAnimation rotateDown;

	private RotateAnimation rotateLoop;

	/**
	 * State at the previous updateHeader call, so the arrow flips only when the state actually
	 * switches between pulling and releasing.
	 */
	private RefreshState lastState = RefreshState.DONE;

	/**
	 * First visible item from onScroll; 0 means the list is at its top, so a drag may begin a
	 * pull.
	 */
	private int scrollPosition = 0;

	/**
	 * Y where the current pull began; drag offsets are measured from here.
	 */
	private int touchStartY;

	/**
	 * Set when a pull starts at the top and cleared on ACTION_UP, so touchStartY is taken once per
	 * gesture.
	 */
	private boolean touching = false;

	public ChannelExpandableListView(Context context) {
		super(context);
		initHeader();
	}

	public ChannelExpandableListView(Context context, AttributeSet attr) {
		super(context, attr);
		initHeader();
	}

	public ChannelExpandableListView(Context context, AttributeSet attr,
			int defStyle) {
		super(context, attr, defStyle);
		initHeader();
	}

	/**
	 * During a pull the padding is -headerHeight + dragY/3, so the header slides in at a third of
	 * the finger's speed. For example, with headerHeight 90 and a 150 px drag, the padding is -90
	 * + 50 = -40, leaving the header partly hidden. The arrow animation starts only when lastState
	 * is the other pull state, so repeated moves in one state do not restart it.
	 */
	private synchronized void updateHeader(int currY) {

		switch (state) {
		case PULL_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressImage.setVisibility(View.INVISIBLE);
			infoText.setText(R.string.kPullDownRefresh);
			headerLayout
					.setPadding(0, (int) (-1 * headerHeight + currY / 3F), 0, 0);
			if (RefreshState.RELEASE_REFRESH == lastState) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateDown);
			}
			break;
		case RELEASE_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressImage.setVisibility(View.INVISIBLE);
			infoText.setText(R.string.kReleaseRefresh);
			headerLayout
					.setPadding(0, (int) (-1 * headerHeight + currY / 3F), 0, 0);
			if (RefreshState.PULL_REFRESH == lastState) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUp);
			}
			break;
		case REFRESHING:
			arrowImage.setVisibility(View.INVISIBLE);
			progressImage.setVisibility(View.VISIBLE);
			infoText.setText(R.string.kRefreshing);
			arrowImage.clearAnimation();
			// Zero top padding shows the whole header while refreshing.
			headerLayout.setPadding(0, 0, 0, 0);

			progressImage.clearAnimation();
			progressImage.startAnimation(rotateLoop);
			break;
		case DONE:
			arrowImage.setVisibility(View.VISIBLE);
			progressImage.setVisibility(View.INVISIBLE);
			progressImage.clearAnimation();
			arrowImage.clearAnimation();
			headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
			break;
		}

		// Recorded so the next call can detect a change of state.
		lastState = state;
	}

	private void initHeader() {

		// 角度由0变为180，PIVOT_Y_TYPE为RELATIVE_TO_SELF，pivotY=0.5f表示绕自己垂直中心反转
		rotateUp = new RotateAnimation(0.0f, 180.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		// 持续时间300毫秒
		rotateUp.setDuration(300);

		// 在动画结束后是保存动画的最后转态
		rotateUp.setFillAfter(true);

		// 角度由180变为0，PIVOT_Y_TYPE为RELATIVE_TO_SELF，pivotY=0.5f表示绕自己垂直中心反转
		rotateDown = new RotateAnimation(180.0f, 0.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		// 持续时间300毫秒
		rotateDown.setDuration(300);

		// 在动画结束后是保存动画的最后转态
		rotateDown.setFillAfter(true);

		// 角度由0变为359，PIVOT_Y_TYPE为RELATIVE_TO_SELF，pivotY=0.5f表示绕自己垂直中心反转
		rotateLoop = new RotateAnimation(0F, 359F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		// 持续时间1000毫秒
		rotateLoop.setDuration(1000);

		// 匀速插入器
		rotateLoop.setInterpolator(new LinearInterpolator());

		// 循环运动
		rotateLoop.setRepeatCount(-1);

		rotateLoop.setFillAfter(true);

		rotateLoop.setFillBefore(true);

		// The list listens to its own scroll events to keep scrollPosition current.
		this.setOnScrollListener(this);

		this.headerLayout = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.camera_list_header, null);

		arrowImage = (ImageView) headerLayout
				.findViewById(R.id.channel_header_arrow_imageview);
		progressImage = (ImageView) headerLayout
				.findViewById(R.id.channel_header_progressbar);
		infoText = (TextView) headerLayout
				.findViewById(R.id.channel_header_info1_textview);

		// The header has not been laid out yet, so it is measured by hand to learn its height
		// before it is hidden.
		measureView(headerLayout);

		headerHeight = headerLayout.getMeasuredHeight();

		// A negative top padding equal to its height pushes the header fully above the list.
		headerLayout.setPadding(0, -1 * headerHeight, 0, 0);

		this.addHeaderView(headerLayout);
	}

	/**
	 * Missing layout params default to MATCH_PARENT by WRAP_CONTENT. Height is EXACTLY when the
	 * params give a positive height, and otherwise UNSPECIFIED, so the view reports its natural
	 * height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, params.width);

		int height;
		int tempHeight = params.height;
		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight,
					MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	/**
	 * 刷新完成
	 */
	public final void finishRefresh() {
		// The owner must call this after the refresh started through the callback; touch handling
		// leaves the state alone while it is REFRESHING.
		state = RefreshState.DONE;
		updateHeader(0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Any exception here, including the one thrown when no callback is set, is caught and
		// printed, so the event still reaches the superclass.
		try {
			int currY = (int) ev.getY();

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// A pull can begin only while the first visible item is at position 0.
				if (scrollPosition == 0 && !touching) {
					touching = true;
					touchStartY = currY;
				}

				break;
			case MotionEvent.ACTION_UP:

				// While REFRESHING, lifting the finger changes nothing and the header stays open
				// until finishRefresh.
				if (state != RefreshState.REFRESHING) {
					switch (state) {
					case PULL_REFRESH:
						state = RefreshState.DONE;
						break;
					case RELEASE_REFRESH:
						// With no callback the header closes and the exception below is thrown,
						// which the outer catch logs.
						if (refreshCallback == null) {

							state = RefreshState.DONE;
							throw new Exception(
									"没有设置回调  (ChannelListViewCallback is NULL)");
						}

						// Without a network connection the header closes instead of starting a
						// refresh.
						if (!NetworkUtils.isNetworkConnected()) {
							state = RefreshState.DONE;
						} else {
							state = RefreshState.REFRESHING;
							refreshCallback.reset();
						}
						break;
					}
				}

				touching = false;
				break;
			case MotionEvent.ACTION_MOVE:

				if (scrollPosition == 0 && !touching) {
					touching = true;
					touchStartY = currY;
				}

				// A positive offset means the finger has moved down from where the pull began.
				int offset = currY - touchStartY;
				if (state != RefreshState.REFRESHING) {
					if (touching) {
						switch (state) {
						case PULL_REFRESH:
							// Moving above the start point cancels the pull. Reaching three times
							// headerHeight arms the release, so with headerHeight 90 that takes a
							// 270 px drag.
							if (offset < 0) {
								state = RefreshState.DONE;
							} else if (offset / 3F >= headerHeight) {
								state = RefreshState.RELEASE_REFRESH;
							}
							break;
						case DONE:
							if (offset > 0) {
								state = RefreshState.PULL_REFRESH;
							}
							break;
						case RELEASE_REFRESH:
							if (offset < 0) {
								state = RefreshState.DONE;
							} else if (offset / 3F < headerHeight) {
								state = RefreshState.PULL_REFRESH;
							}
							break;
						}
					}

				}

				break;
			}

			// Runs for every action; the DONE and REFRESHING cases ignore the offset because they
			// use a fixed padding.
			updateHeader(currY - touchStartY);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.scrollPosition = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * The callback's reset is called from touch handling when a release starts a refresh.
	 */
	public void setOnRefreshCallback(Resettable refreshCallback) {
		this.refreshCallback = refreshCallback;
	}

}
