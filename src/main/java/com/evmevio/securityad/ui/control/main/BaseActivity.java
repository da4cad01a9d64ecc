/*
 * Base for screens that share a title bar. onCreate installs base_activity, finds its root, title
 * bar, content frame, title text and left and right buttons, stores them under several alias
 * fields, and registers the activity with ActivityTracker; onDestroy removes it again. The
 * setContentView overrides put each subclass layout inside the content frame under that bar, so
 * subclasses must call super.onCreate before setting their content.
 */
package com.evmevio.securityad.ui.control.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.ActivityTracker;
import com.evmevio.securityad.ui.control.channel.BaseChannelActivity;

public class BaseActivity extends Activity
{
	public RelativeLayout	rootView;
	protected ViewGroup titleBar;
	protected ViewGroup titleBarView;
	protected FrameLayout contentView;
	protected TextView titleText;
	protected TextView titleTextView;
	public Button leftButton;
	public Button k;
	public Button titleLeftView;
	public Button rightButton;
	// Names the cloud and settings screens use for the title-bar views.
	public Button l;
	protected TextView j_2;
	protected TextView titleView;
	// More names for the same views, used by the device, settings and channel screens.
	public Button backButton;
	public RelativeLayout rootLayout;
	protected ViewGroup titleLayout;
	protected TextView centerTitleView;
	
	protected void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		// super.setContentView is needed here because this class's own setContentView writes into
		// contentView, which is still null at this point.
		super.setContentView(R.layout.base_activity);
		
		// Channel screens keep their orientation free, and every other subclass is locked to
		// portrait.
		if(!(this instanceof BaseChannelActivity))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

        rootView = (RelativeLayout) findViewById(R.id.rootview);
        titleBar = (ViewGroup) findViewById(R.id.base_titlebar);
        contentView = (FrameLayout) findViewById(R.id.base_content);
        titleText = (TextView) findViewById(R.id.base_center_title);
        leftButton = (Button) findViewById(R.id.base_left_button);
        // The same views under the other names the screens use.
        titleBarView = titleBar;
        titleTextView = titleText;
        k = leftButton;
        titleLeftView = leftButton;
        rightButton = (Button) findViewById(R.id.base_right_button);
        l = rightButton;
        j_2 = titleText;
        titleView = titleText;
        backButton = leftButton;
        rootLayout = rootView;
        titleLayout = titleBar;
        centerTitleView = titleText;
		
        ActivityTracker.getInstance().addActivity(this);
	}
	
    @Override
	protected void onDestroy()
    {
        super.onDestroy();
		ActivityTracker.getInstance().removeActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) 
	{ 
		// The frame is cleared first, so a second call replaces the earlier content rather than
		// stacking on it.
		contentView.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, contentView, true);
	}
	
	@Override
	public void setContentView(View view) 
	{ 
		contentView.removeAllViews();
		contentView.addView(view);
	}
}
