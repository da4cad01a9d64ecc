/*
 * Base for the fragments RootActivity switches between. It keeps an idle timer: onResume registers
 * a FragmentRefresher with RootActivity so each touch resets the TickTask loader, and the loader's
 * timeout reaches onFragmentHide through PausedTimeoutListener. The loader starts only on large
 * screens, in onResume and on a landscape change for the fragment matching currentMode, and
 * onPause stops it. It also sets orientation, holds a screen wake lock, can disable the keyguard,
 * hides the keyboard on touch and numbers the menu modes. onCreate must run before the wake lock
 * methods, since it creates the lock.
 */
package com.evmevio.securityad.ui.control.main;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.ui.control.liveview.LiveViewFragment;
import com.evmevio.securityad.ui.control.liveview.TickTask;
import com.evmevio.securityad.ui.control.playback.PlaybackFragment;
import com.evmevio.securityad.util.constants.AppFlags;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener, PanelLockCallback
{
	public final void setScreenOrientation(int screenOrientation)
	{
		getActivity().setRequestedOrientation(screenOrientation);
	}
	
    /**
     * Static and shared by every fragment; onConfigurationChanged acts only when it matches this
     * fragment's type.
     */
    public static void setCurrentMode(int currentMode)
    {
    	BaseFragment.currentMode = currentMode;
    }
    
    public final void setCallback(MenuCallback menuCallback)
    {
    	callback = menuCallback;
    }
    
    /**
     * Acts only when a loader exists: it then sets paused and restarts the loader's countdown.
     * Without a loader, paused is left as it is.
     */
    protected void onFragmentShow()
    {
    	if(liveViewLoader != null)
    	{
    		paused = true;
    		liveViewLoader.resetTimer();
    	}
    }
    
    protected void onFragmentHide()
    {
    	paused = false;
    }
    
	/**
	 * The null check keeps one loader per fragment across repeated onResume and landscape calls.
	 */
	private void startLoader()
	{
		if(liveViewLoader == null)
		{
			liveViewLoader = new TickTask(new PausedTimeoutListener(this));
			// Its loop never ends until cancelled, so it must not hold the shared serial executor.
			liveViewLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
		}
	}
	
	private void stopLoader()
	{
		if(liveViewLoader != null)
		{
			// cancel(false) does not interrupt a running step. The field is cleared because an
			// AsyncTask can run only once, so the next startLoader makes a new one.
			liveViewLoader.cancel(false);
			liveViewLoader = null;
		}
	}
    
    @Override
	public final void setPanelEnabled(boolean enabled)
    {
    	// This reads as (neither live view nor playback) or enabled. Other fragments are always
    	// portrait, while live view and playback are portrait when enabled and unspecified, free
    	// to rotate, when disabled.
    	if(!(this instanceof LiveViewFragment) && !(this instanceof PlaybackFragment) || enabled)
    	{
    		setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}
    	else
    	{
    		setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    	}
	}
	public void onConfigurationChanged(Configuration newConfig)
    {
    	final int currentMode = BaseFragment.currentMode;
    	// Reacts only for the live view fragment while live view is the mode, or the playback
    	// fragment while playback is the mode.
    	if(currentMode == MODE_LIVE_VIEW && this instanceof LiveViewFragment || 
    		currentMode == MODE_PLAYBACK && this instanceof PlaybackFragment)
    	{
    		if(CustomApplication.getInstance().getDisplayInfo().isLargeScreen() &&
    				newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    		{
    			// Large screen in landscape: start and immediately pause the loader, then hide the main
    			// container; the other branch shows the container again and stops the loader only on
    			// small screens, where onResume starts none.
    			startLoader();
    			onFragmentShow();
    			
    			RootActivity rootAcitivty = (RootActivity) getActivity();
    			FrameLayout mainContainer = rootAcitivty.getMainContainer();
    			mainContainer.setVisibility(View.GONE);
    		}
    		else
    		{
    			RootActivity rootAcitivty = (RootActivity) getActivity();
    			FrameLayout mainContainer = rootAcitivty.getMainContainer();
    			mainContainer.setVisibility(View.VISIBLE);
    			
    			onFragmentHide();
    			if(!CustomApplication.getInstance().getDisplayInfo().isLargeScreen())
    			{
    				stopLoader();
    			}
    		}
    	}
    	
    	super.onConfigurationChanged(newConfig);
    }
	
	public void onCreate(Bundle savedInstanceState)
	{
		powerManager = (PowerManager) ((RootActivity) getActivity()).getSystemService(Context.POWER_SERVICE);
		// Created but not acquired here; the tag is the concrete fragment's class name.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | 
				PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getName());
		touchListener = new FragmentRefresher(this);
		
		super.onCreate(savedInstanceState);
	}

    @Override
    public void onDestroyView()
    {
    	super.onDestroyView();
    }

    @Override
    public void onPause()
    {
    	// Stops the loader only on large screens, matching onResume, which starts it only there.
    	if(CustomApplication.getInstance().getDisplayInfo().isLargeScreen())
    	{
			stopLoader();
    	}
    	
    	super.onPause();
    }
    
    @Override  
    public void onResume()
    {
    	// The fragment on screen is the one whose idle timer RootActivity's touches refresh.
    	getRootActivity().setTouchListener(touchListener);
    	if(CustomApplication.getInstance().getDisplayInfo().isLargeScreen())
    	{
    		startLoader();
    	}
    	
    	super.onResume();
    }
    
    public boolean onTouch(View v, MotionEvent event)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) (((RootActivity)(getActivity())).getSystemService(Context.INPUT_METHOD_SERVICE)); 
        // The keyboard is hidden only on touch-down, and only when a focused view with a window
        // token exists.
        if(event.getAction() == MotionEvent.ACTION_DOWN && ((RootActivity)(getActivity())).getCurrentFocus() != null &&
                        ((RootActivity)(getActivity())).getCurrentFocus().getWindowToken() != null)
        {
                inputMethodManager.hideSoftInputFromWindow(((RootActivity)(getActivity())).getCurrentFocus().getWindowToken(),
                		InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Returns false so the touch still goes on to the view's own handling.
        return false;
    }
    
    public final RootActivity getRootActivity()
    {
    	return (RootActivity) getActivity();
    }
    
    public void loadContent()
    {
    }
    
    /**
     * Called when the program is left, so a fragment can stop what it plays.
     */
    public void release()
    {
    }
    
    /**
     * From paused, it clears the flag. Otherwise onFragmentShow sets the flag only if a loader
     * exists, so without a loader paused stays false.
     */
    public final void togglePause()
    {
    	if(paused)
    	{
    		onFragmentHide();
    	}
    	else
    	{
    		onFragmentShow();
    	}
    }
    
    public final void toggleControls()
    {
    	togglePause();
    }
    
    /**
     * Has no effect while no loader exists, as on small screens.
     */
    public final void refreshLoader()
    {
    	if(liveViewLoader != null)
    	{
    		liveViewLoader.resetTimer();
    	}
    }
    
    public final void acquireWakeLock()
    {
    	// Guarded by isHeld because wake locks are reference counted by default, so a second
    	// acquire would need a second release.
    	if(!wakeLock.isHeld())
    	{
    		wakeLock.acquire();
    	}
    }
    
    public final void releaseWakeLock()
    {
    	if(wakeLock.isHeld())
    	{
    		wakeLock.release();
    	}
    }
    
    // 解锁屏幕
	public final void disableKeyguard2()
	{
		// keyguardDisabled makes later calls on the same fragment do nothing; the KeyguardLock
		// itself is not kept.
		if(!keyguardDisabled)
		{
			KeyguardManager manager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
			KeyguardManager.KeyguardLock lock = manager.newKeyguardLock("BaseFragment");
			lock.disableKeyguard();
			keyguardDisabled = true;
		}
	}

	private TickTask liveViewLoader;
	protected boolean paused = false;
	public MenuCallback callback;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	protected Refreshable touchListener;
	/** Menu position of this fragment, set by RootMenuController. */
	protected int tabIndex = MODE_NONE;
	/** A view this fragment puts in RootActivity's bar under the fragments; none by default. */
	protected View customView;
	private boolean keyguardDisabled = false;

	// holds the index for the next mode
	public static int modeCounter = 1;
	public static final int MODE_NONE			= 0;
	/**
	 * Static initializers run in text order, so modeCounter must stay above these. With both flags
	 * true, live view to alarm are 1 to 6. With cloud unsupported, cloud is -1 and local, device
	 * and alarm become 3, 4 and 5.
	 */
	public static final int MODE_LIVE_VIEW		= modeCounter++;
	public static final int MODE_PLAYBACK		= modeCounter++;
	public static final int MODE_CLOUD			=
			AppFlags.cloudSupported ? modeCounter++ : -1;
	public static final int MODE_LOCAL			= modeCounter++;
	public static final int MODE_DEVICE			=
			AppFlags.deviceSupported ? modeCounter++ : -1;
	public static final int MODE_ALARM			= modeCounter++;

	/**
	 * Starts at MODE_NONE, 0, and RootActivity.onResume copies it into its controller.
	 */
	public static int currentMode				= MODE_NONE;
}
