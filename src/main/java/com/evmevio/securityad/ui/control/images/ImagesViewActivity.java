/*
 * A viewer that pages through the media files of every directory MediaFiles reports, gathered into
 * one list, starting at the index given in the intent. The list is shared with the pager adapter.
 * Deleting removes the item from it, deletes the file and refreshes the pager, and closes the
 * screen once nothing is left. The navigation bar and toolbar toggle on demand, and hideBarsIfIdle
 * hides them using lastTouchTime, which every dispatched touch updates. An idle task starts in
 * onStart and is cancelled in onStop. Orientation switches the window and the pages between
 * full-screen and normal layout.
 */
package com.evmevio.securityad.ui.control.images;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.ActivityTracker;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.media.MediaFiles;
import com.evmevio.securityad.entity.MediaFile;
import com.evmevio.securityad.entity.MediaType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class ImagesViewActivity extends Activity implements View.OnClickListener {
	ImageViewPager viewPager;
	ImageViewPagerAdapter pagerAdapter;
	List imageList;
	GestureDetector gestureDetector;
	ScaleGestureDetector scaleDetector;
	
	GestureDetector tapDetector;
	/**
	 * Wall-clock time of the last touch, set in dispatchTouchEvent and onStart and compared in
	 * hideBarsIfIdle.
	 */
	long lastTouchTime;
	private ProgressPollTask idleTask;
	
	RelativeLayout navigationBar;
	LinearLayout toolbar;
	private TextView pageCounter;
	private Button backButton;
	private Button shareButton;
	private Button deleteButton;
	private AlertDialog deleteDialog;
	
	private LinearLayout leftBlankLayout;
	private LinearLayout rightBlankLayout;
	/**
	 * The layout's original bar height; landscape halves it and portrait restores it, which works
	 * only because the original is kept here.
	 */
	private int navBarHeight;
	
	/**
	 * Pager position of the shown item, read by getCurrentImageView, deleteCurrent, sharing and
	 * the title.
	 */
	int currentIndex = 0;
	boolean pendingFlag = false;
	boolean pendingFlag2 = false;
	boolean barsHidden = false;
	
	private View.OnTouchListener touchListener = new ViewerTouchListener(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewerPageChangeListener(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyOrientation();
	}

	/**
	 * Reads the current configuration rather than an argument, so onStart can call it too.
	 * Landscape makes the back button and spacers invisible, and portrait removes the spacers with
	 * GONE.
	 */
	private void applyOrientation() {
		Configuration config = ImagesViewActivity.this.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) navigationBar.getLayoutParams();
			lp.height = navBarHeight / 2;
			backButton.setVisibility(View.INVISIBLE);
			leftBlankLayout.setVisibility(View.INVISIBLE);
			rightBlankLayout.setVisibility(View.INVISIBLE);
			
			pagerAdapter.setFullScreen(true);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) navigationBar.getLayoutParams();
			lp.height = navBarHeight;
			backButton.setVisibility(View.VISIBLE);
			leftBlankLayout.setVisibility(View.GONE);
			rightBlankLayout.setVisibility(View.GONE);
			
			pagerAdapter.setFullScreen(false);
		}
	}

	/**
	 * The index is sent 1-based together with the total count, and this viewer closes after
	 * starting playback.
	 */
	void openLocalPlay(String path, int index) {
		Bundle bundle = new Bundle();
		bundle.putString("file_path", path);
		bundle.putInt("current_index", index + 1);
		bundle.putInt("all_count", this.imageList.size());
		Intent intent = new Intent(this, LocalPlayActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
	
	final void updateTitle() {
		// Example: at index 0 of 12 items the counter reads 1/12.
		String tmp = String.format("%d/%d", this.currentIndex + 1,
				this.imageList.size());
		this.pageCounter.setText(tmp);
	}
	
	final void hideBars() {
		this.navigationBar.setVisibility(View.GONE);
		this.toolbar.setVisibility(View.GONE);

		barsHidden = true;
		// The background turns black while the bars are hidden; toggleBars sets it back to the
		// list background.
		pagerAdapter.setBackground(ImagesViewActivity.this.getResources().getColor(R.color.black));
	}

	private void recordTouchTime() {
		lastTouchTime = Calendar.getInstance().getTimeInMillis();
	}

	/**
	 * Null when the current page has not been built or has been destroyed by the adapter.
	 */
	ImageViewTouch getCurrentImageView() {
		return this.pagerAdapter.getTouchView(this.currentIndex);
	}

	void toggleBars() {
		if (!barsHidden) {
			hideBars();
		} else {
			this.navigationBar.setVisibility(View.VISIBLE);
			this.toolbar.setVisibility(View.VISIBLE);
			barsHidden = false;
			pagerAdapter.setBackground(getResources().getColor(R.color.list_bg_white));
		}
	}

	// hides the bars once there was no touch for 10 seconds
	void hideBarsIfIdle() {
		// The barsHidden check stops an already hidden screen from being recolored on each call.
		if (!barsHidden && Calendar.getInstance().getTimeInMillis() - lastTouchTime >= 10000L) {
			hideBars();
		}
	}

	void deleteCurrent() {
		// The range check makes an out-of-range index a no-op; the adapter sees the removal
		// because it holds this same list.
		if (this.currentIndex >= 0 && this.currentIndex < this.imageList.size()) {
			MediaFile item = (MediaFile) this.imageList.get(this.currentIndex);
			this.imageList.remove(item);
			MediaFiles.getInstance().deleteFile(item);
			if (!this.imageList.isEmpty()) {
				this.pagerAdapter.notifyDataSetChanged();
				this.updateTitle();
			} else {
				this.pagerAdapter.notifyDataSetChanged();
				this.finish();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stamping the time before normal dispatch resets the idle timer even for touches a child
		// consumes.
		recordTouchTime();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		// Back and delete are matched by id and share by identity; both forms work because the
		// buttons are the fields set in onCreate.
		if (this.backButton.getId() == v.getId()) {
			this.finish();
		} else if (this.deleteButton.getId() == v.getId()) {
			this.deleteDialog.show();
		} else if (v == this.shareButton) {
			MediaFile item = (MediaFile) this.imageList
					.get(this.currentIndex);
			Uri uri = null;
			if (null != item && !TextUtils.isEmpty(item.filePath)) {
				uri = Uri.parse("file://" + item.filePath);
			}
			if (null != uri) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				if (item.type == MediaType.PICTURE) {
					shareIntent.setType("image/*");
				} else {
					shareIntent.setType("application/octet-stream");
				}
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(shareIntent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.images_view_activity);

		this.viewPager = (ImageViewPager) ImagesViewActivity.this.findViewById(R.id.images_viewpager);
		this.pageCounter = (TextView) ImagesViewActivity.this.findViewById(R.id.image_view_title);
		this.backButton = (Button) ImagesViewActivity.this.findViewById(R.id.image_view_back_btn);
		this.shareButton = (Button) ImagesViewActivity.this.findViewById(R.id.image_view_share_btn);
		this.deleteButton = (Button) ImagesViewActivity.this.findViewById(R.id.image_view_delete_btn);
		this.navigationBar = (RelativeLayout) ImagesViewActivity.this.findViewById(R.id.image_navigationbar_layout);
		this.toolbar = (LinearLayout) ImagesViewActivity.this.findViewById(R.id.image_view_toolbar_layout);
		
		this.leftBlankLayout = (LinearLayout) ImagesViewActivity.this.findViewById(R.id.image_view_toolbar_blank_layout_left);
		this.rightBlankLayout = (LinearLayout) ImagesViewActivity.this.findViewById(R.id.image_view_toolbar_blank_layout_right);
		
		// Saved before any orientation change, so applyOrientation can halve and restore it.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) navigationBar.getLayoutParams();
		navBarHeight = lp.height;

		// Collects the files of each directory in iteration order into one list; the index in the
		// intent is a position in this combined list.
		List tmp = new ArrayList();
		Iterator directories = MediaFiles.getInstance()
				.getDirectoryNames().iterator();
		while (directories.hasNext()) {
			tmp.addAll(MediaFiles.getInstance().getFilesByDirectory((String) directories.next()));
		}

		this.imageList = tmp;


		// The screen width is passed as the height base, so a video preview is three quarters of
		// the screen width high.
		int viewHeight = CustomApplication.getInstance().getDisplayInfo().screenWidth;
		boolean isFullScreen = CustomApplication.getInstance().getDisplayInfo().isFullScreen();
		this.pagerAdapter = new ImageViewPagerAdapter(this, this.imageList,
				getResources().getColor(R.color.list_bg_white),isFullScreen, viewHeight);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.pagerAdapter.notifyDataSetChanged();

		int index = this.getIntent().getExtras()
				.getInt("current_image_index");
		// Negative indexes are raised to 0.
		if (index < 0)
			index = 0;
		this.viewPager.setCurrentItem(index);
		this.currentIndex = index;
		this.updateTitle();

		this.deleteDialog = ConfirmDialogFactory.create(
				ImagesViewActivity.this, new ViewerCloseAction(this));

		this.viewPager
				.setOnPageChangeListener(this.pageChangeListener);
		this.backButton.setOnClickListener(this);
		this.shareButton.setOnClickListener(this);
		this.deleteButton.setOnClickListener(this);

		gestureDetector = new GestureDetector(this, new ViewerGestureListener(this, (byte) 0));
		scaleDetector = new ScaleGestureDetector(this, new ViewerScaleListener(this, (byte) 0));
		tapDetector = new GestureDetector(this, new SingleTapListener(this, (byte) 0));
		this.viewPager.setOnTouchListener(touchListener);
		this.pagerAdapter.setListener(new ViewerItemSelectListener(this));

		// Registered here and removed in onDestroy, so each add is paired with one remove.
		ActivityTracker.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.getInstance().removeActivity(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Applied on every start so the layout matches the current orientation; recordTouchTime
		// restarts the idle window.
		applyOrientation();
		recordTouchTime();
		// A new task is created on each start because an AsyncTask can execute only once; the
		// thread pool executor lets it run beside other tasks.
		idleTask = new ProgressPollTask(this, (byte) 0);
		idleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null, null});
	}

	@Override
	protected void onStop() {
		// cancel(false) marks the task cancelled without interrupting a running step; clearing the
		// field lets the next onStart create a fresh one.
		idleTask.cancel(false);
		idleTask = null;
		super.onStop();
	}
}
