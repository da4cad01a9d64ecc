/*
 * Main screen that hosts the menu fragments through a RootMenuController. onCreate measures the
 * display into the shared DisplayInfo and sets layoutReady. It then builds the controller over the
 * activity_main views and opens the alarm list for a notification launch, or otherwise the live
 * view; onNewIntent makes a similar choice for later launches. The getters hand out the
 * controller's containers, several of them under more than one name. Each touch-down refreshes the
 * Refreshable the resumed fragment registered, the back key asks to log out, and onResume syncs
 * the controller with BaseFragment.currentMode.
 */
package com.evmevio.securityad.ui.control.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.ActivityTracker;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.ui.component.MyFrameLayout;
import com.evmevio.securityad.ui.control.util.ViewUtils;

public class RootActivity extends FragmentActivity
{
	public final RootMenuController getController()
	{
		return controller;
	}
	
	public final void setTouchListener(Refreshable refreshable)
	{
		touchListener = refreshable;
	}

	/**
	 * The container that BaseFragment hides in large-screen landscape and shows again otherwise.
	 */
	public final FrameLayout getMainContainer()
	{
		return controller.wrapLayout;
	}

	public final MyFrameLayout getSurfaceContainer()
	{
		return controller.contentLayout;
	}

	public final MyFrameLayout getRootLayout()
	{
		return getSurfaceContainer();
	}

	public final MyFrameLayout getContentLayout()
	{
		return getSurfaceContainer();
	}

	public final RootMenuController getFragmentController()
	{
		return controller;
	}

	/**
	 * The menu button frame laid over the left of the fragments' title bars.
	 */
	public final View getTitleBar()
	{
		return controller.titleLayout;
	}

	public final FrameLayout getActionLayout()
	{
		return controller.titleLayout;
	}

	/**
	 * The bar under the fragments, which holds a fragment's custom view.
	 */
	public final FrameLayout getBottomBar()
	{
		return controller.toolbarLayout;
	}

	public final FrameLayout getMainToolbar()
	{
		return controller.toolbarLayout;
	}

	/**
	 * Removes any earlier view, so the bar holds only the last view set here.
	 */
	public final void setCustomView(View view)
	{
		controller.toolbarLayout.removeAllViews();
		controller.toolbarLayout.addView(view);
	}

	/**
	 * Goes through updateMenuSelection, not selectMenuItem as onCreate and onNewIntent do.
	 */
	public final void selectTab(int index)
	{
		controller.updateMenuSelection(index);
	}
	
	private AlertDialog createLogoutDialog()
	{
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.kPrompt);
    	Resources resources = getResources();
    	// The message is the kLogoutApp text with a question mark appended.
    	String message = new StringBuilder(String.valueOf(resources.getString(R.string.kLogoutApp))).append("?").toString();
        builder.setMessage(message);
        builder.setPositiveButton(R.string.kConfirm, new LogoutConfirmListener(this));
        builder.setNegativeButton(R.string.kCancel, new DismissListener(this));
    	return builder.create();
	}
	
	/**
	 * Not cancelable, so the dialog stays up until logout cancels it.
	 */
	protected final void showLogoutProgress()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.kLogoutting));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Only touch-down refreshes, so one drag counts once, and every event still passes on to
		// super.
		if(touchListener != null && event.getAction() == MotionEvent.ACTION_DOWN)
		{
			touchListener.refresh();
		}

		return super.dispatchTouchEvent(event);
	}

	public final void logout()
	{
		// progressDialog is assigned only in showLogoutProgress, so that must run first. After
		// finishing, ProcessKillTask runs on a new thread.
		progressDialog.cancel();
		finish();
		new Thread(null, new ProcessKillTask(this)).start();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		// 判断是否为大屏设备
		double screenInches = Math.sqrt(Math.pow(displayMetrics.widthPixels, 2) + Math.pow(displayMetrics.heightPixels, 2))
				/ displayMetrics.densityDpi;
		// The diagonal in inches is the pixel diagonal over densityDpi. A 1080x1920 screen at 480
		// dpi gives about 2203 / 480 ≈ 4.6, so not large, while 1200x1920 at 240 dpi gives about
		// 2264 / 240 ≈ 9.4, so large. Exactly 6 counts as not large.
		boolean largeScreen = screenInches > 6;
		CustomApplication.getInstance().getDisplayInfo().largeScreen = largeScreen;

		// 得到像素密度
		displayMetrics = new DisplayMetrics();
		displayMetrics = getResources().getDisplayMetrics();
		CustomApplication.getInstance().getDisplayInfo().density = displayMetrics.density;

		int screenWidth = display.getWidth();
		int screenHeight = ViewUtils.getDisplayHeight(RootActivity.this, largeScreen, false);
		CustomApplication.getInstance().getDisplayInfo().screenWidth = screenWidth;
		CustomApplication.getInstance().getDisplayInfo().screenHeight = screenHeight;
		
		// 得到状态栏的高度
		int statusBarHeight = ViewUtils.getStatusBarHeight(RootActivity.this);
		CustomApplication.getInstance().getDisplayInfo().statusBarHeight = statusBarHeight;
		CustomApplication.getInstance().getDisplayInfo().titleBarHeight = (int) CustomApplication.getInstance().getResources().getDimension
				(R.dimen.content_title_height);
		
		// 得到工具栏的高度
		{
			final int toolbarHeight = (int) CustomApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.toolbar_height);
			CustomApplication.getInstance().getDisplayInfo().toolbarHeight = toolbarHeight;
		}
		// 得到控制栏的高度
		{
			final int controlbarHeight = (int) CustomApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.controlbar_height);
			CustomApplication.getInstance().getDisplayInfo().controlBarHeight = controlbarHeight;
		}
		// 获取播放窗口的间隔
		{
			final int surfaceContainerSpace = (int) CustomApplication.getInstance().getResources().getDimension(R.dimen.surface_container_space);
			CustomApplication.getInstance().getDisplayInfo().margin = surfaceContainerSpace;
		}
		// 获取窗口文字高度
		{
			final int windowTextHeight = (int) CustomApplication.getInstance().getResources().getDimension(R.dimen.window_text_height);
			CustomApplication.getInstance().getDisplayInfo().gap = windowTextHeight;
		}
		// 计算播放窗口高度
		{
			// Example: a screen height of 1800 with a title bar of 144, a toolbar of 150 and a
			// control bar of 120 leaves 1386 for the playback surface.
			final int surfaceHeight = screenHeight -
					CustomApplication.getInstance().getDisplayInfo().titleBarHeight -
					CustomApplication.getInstance().getDisplayInfo().toolbarHeight - 
					CustomApplication.getInstance().getDisplayInfo().controlBarHeight;
			CustomApplication.getInstance().getDisplayInfo().surfaceHeight = surfaceHeight;
		}
		// Set only after every DisplayInfo field above is filled.
		CustomApplication.getInstance().getDisplayInfo().layoutReady = true;

		// Built after setContentView, so that lookups through the finder can reach the
		// activity_main views.
		viewFinder = new ActivityViewFinder(RootActivity.this);
		controller = new RootMenuController(viewFinder);

		createLogoutDialog();
		Intent intent = getIntent();
		if(intent != null)
		{
			// A launch from an alarm notification opens the alarm list directly.
			boolean isCloudMessage = intent.getBooleanExtra("IS_FROM_CLOUDMESSAGE", false);
			if(isCloudMessage)
			{
				controller.selectMenuItem(BaseFragment.MODE_ALARM);
			}
		}
		// Any other start opens on the live view.
		if(controller.selectedIndex < 0)
		{
			controller.selectMenuItem(BaseFragment.MODE_LIVE_VIEW);
		}
		
		ActivityTracker.getInstance().currentActivity = this;
	}

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// A new dialog is built on each back press, and returning true keeps the default back
			// handling from closing the activity.
			AlertDialog alertDialog = createLogoutDialog();
			alertDialog.show();
			return true;

		default:
			return super.onKeyDown(keyCode, keyEvent);
		}
	}
	
	protected void onNewIntent(Intent newIntent)
	{
		super.onNewIntent(newIntent);
		
		// An alarm notification takes precedence; otherwise only the realplay start type acts,
		// setting isSwitching before switching to MODE_LIVE_VIEW.
		boolean isCloudMessage = newIntent.getBooleanExtra("IS_FROM_CLOUDMESSAGE", false);
		if(isCloudMessage)
		{
			controller.selectMenuItem(BaseFragment.MODE_ALARM);
		}
		else
		{
			String startPlayType = newIntent.getStringExtra("start_play_type");
			if("deviceinfo_start_realplay".equals(startPlayType))
			{
				controller.isSwitching = true;
				controller.selectMenuItem(BaseFragment.MODE_LIVE_VIEW);
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		// Copies BaseFragment.currentMode into both controller indexes and the menu highlight, so
		// the menu matches the mode last stored there.
		controller.previousIndex = BaseFragment.currentMode;
		controller.selectedIndex = BaseFragment.currentMode;
		controller.updateMenuSelection(BaseFragment.currentMode);
		
		super.onResume();
	}
	
	RootMenuController controller;
	private ActivityViewFinder viewFinder;
	private Refreshable touchListener;
	private ProgressDialog progressDialog;
}
