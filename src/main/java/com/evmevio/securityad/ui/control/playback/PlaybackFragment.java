/*
 * Builds the playback screen from separately inflated pieces: the title bar, window grid, portrait
 * and landscape speed bars, time bar and toolbar. onViewCreated wraps each piece in a controller,
 * and relayout then places the pieces in the root RelativeLayout for the current orientation.
 * relayout also records the resulting sizes in the application's shared display info. Lifecycle
 * callbacks start and stop playback through the window controller, and skipNextPauseRefresh lets
 * exactly one onPause skip that. Controllers reach one another through this fragment's getters.
 */
package com.evmevio.securityad.ui.control.playback;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.component.ToolbarContainer;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.main.BaseFragment;
import com.evmevio.securityad.ui.control.main.RootActivity;

import java.util.ArrayList;

public class PlaybackFragment
  extends BaseFragment
{
  public static String TAG = "PlaybackFragment";
  private RelativeLayout rootContainer;
  private RelativeLayout topLayout;
  private FrameLayout windowGroupLayout;
  private LinearLayout speedLayout;
  private LinearLayout speedLayoutLandscape;
  private FrameLayout timebarLayout;
  private ToolbarContainer toolbarContainer;
  private PlaybackTitleBar topController;
  PlaybackWindowController windowGroupController;
  private TimeBarController timebarController;
  private PlaybackToolbarController toolbarController;
  /**
   * Handler created on the thread that constructs the fragment; controllers get it through
   * getHandler.
   */
  Handler handler = new Handler();
  private boolean isResumed = false;
  private boolean singleWindowMode = false;
  /**
   * One-shot flag: set by skipNextPauseRefresh and cleared by the next onPause.
   */
  private boolean skipNextPause = false;
  
  private void relayout(boolean firstLayout)
  {

	  // Any zoom on the active window is cleared first, before the views are re-parented.
	  EnlargeController enlargeController = this.toolbarController.shareController;
	  if (enlargeController.zoomed) {
		  PlayerManager.getSharedInstance().setSurfaceZoom(enlargeController.fragment.windowGroupController.getActiveWindow().container.getSurfaceView(), false, null, null);		  
	  } 
	  
    boolean hasNavigationBar = CustomApplication.getInstance().getDisplayInfo().largeScreen;
    int statusBarHeight = CustomApplication.getInstance().getDisplayInfo().statusBarHeight;
    int titleBarHeight = CustomApplication.getInstance().getDisplayInfo().titleBarHeight;
    int bottomBarHeight = CustomApplication.getInstance().getDisplayInfo().toolbarHeight;
    int screenWidth = ((RootActivity)getActivity()).getWindowManager().getDefaultDisplay().getWidth();
    int height = 0;
    
    if (!CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
      int portraitHeight = com.evmevio.securityad.ui.control.util.ViewUtils.getDisplayHeight(getActivity(), hasNavigationBar, false);
      height = portraitHeight;
    } else {
      int landscapeHeight = com.evmevio.securityad.ui.control.util.ViewUtils.getDisplayHeight(getActivity(), hasNavigationBar, true);
      height = landscapeHeight;
    }
    
    // screenHeight is stored before the portrait subtraction below, so it holds the full display
    // height while contentHeight gets the reduced value.
    CustomApplication.getInstance().getDisplayInfo().screenWidth = screenWidth;
    CustomApplication.getInstance().getDisplayInfo().screenHeight = height;
    boolean landscape = CustomApplication.getInstance().getDisplayInfo().isLandscape(); // get Landscape state
    if (landscape) // landscape state
    {
      // 1024 and 2048 are the window flags for full screen and forced non-full screen; landscape
      // turns on the first, portrait the second.
      getActivity().getWindow().addFlags(1024);
      getActivity().getWindow().clearFlags(2048);
      // Every relayout empties the root and adds each piece back with new rules, so a piece is
      // never left attached twice.
      this.rootContainer.removeAllViews();
      RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, -1);
      // The window grid fills the root and is added first. The title bar, time bar, toolbar and
      // speed bar are added after it, so they are drawn over the video.
      this.rootContainer.addView(this.windowGroupLayout, params1);
      
      RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-1, (int)getActivity().getResources().getDimension(R.dimen.landsacpe_titlebar_height));
      // RelativeLayout verbs used here: 10 aligns to the parent's top, 12 to its bottom, 11 to its
      // right, 3 places below an id and 2 above an id.
      params2.addRule(10);
      this.rootContainer.addView(this.topLayout, params2);
      
      RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(-1, (int)getActivity().getResources().getDimension(R.dimen.playback_timebar_height_landscape));
      params3.addRule(3, this.topLayout.getId());
      this.rootContainer.addView(this.timebarLayout, params3);
      
      RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-1, (int)getActivity().getResources().getDimension(R.dimen.toolbar_height));
      params4.addRule(12);
      this.rootContainer.addView(this.toolbarContainer, params4);
      
      RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.playback_speedbar_width_landscape), -2);
      params5.addRule(11);
      params5.addRule(3, this.topLayout.getId());
      params5.addRule(2, this.toolbarContainer.getId());
      this.rootContainer.addView(this.speedLayoutLandscape, params5);      
    }
    else // portrait state
    {
      // For example, a display height of 1920 with a status bar of 75, toolbar of 150 and title
      // bar of 120 leaves 1575 for contentHeight.
      height -= statusBarHeight + bottomBarHeight + titleBarHeight;
      getActivity().getWindow().addFlags(2048);
      getActivity().getWindow().clearFlags(1024);
      this.rootContainer.removeAllViews();
      RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(-1, (int)getActivity().getResources().getDimension(R.dimen.content_title_height));
      params6.addRule(10);
      this.rootContainer.addView(this.topLayout, params6);
      
      RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(-1, -2);
      params7.addRule(12);
      this.rootContainer.addView(this.toolbarContainer, params7);
      
      // The speed bar and the time bar take the same slot above the toolbar;
      // updateControlsVisibility shows only one of them.
      RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(-1, (int)getActivity().getResources().getDimension(R.dimen.playback_timebar_height));
      params8.addRule(2, this.toolbarContainer.getId());
      this.rootContainer.addView(this.speedLayout, params8);
      
      RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(-1, (int)getActivity().getResources().getDimension(R.dimen.playback_timebar_height));
      params9.addRule(2, this.toolbarContainer.getId());
      this.rootContainer.addView(this.timebarLayout, params9);
      
      RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(-1, -1);
      params10.addRule(3, this.topLayout.getId());
      params10.addRule(2, this.timebarLayout.getId());
      // The window grid gets the space between the title bar and the time bar.
      this.rootContainer.addView(this.windowGroupLayout, params10);      
    }
    
    CustomApplication.getInstance().getDisplayInfo().contentHeight = height;
    PlaybackTitleBar controller = this.topController;
    if (landscape)
    {
      controller.titleLayout.setVisibility(View.GONE);
      controller.landscapeTitleLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      controller.titleLayout.setVisibility(View.VISIBLE);
      controller.landscapeTitleLayout.setVisibility(View.GONE);
    }
    
    TimeBarController controller1 = this.timebarController;
    if (landscape) {
    	controller1.container.setBackgroundResource(R.drawable.toolbar_landscape_bg);
    } else {
    	controller1.container.setBackgroundResource(R.drawable.list_under_bar);
    }
    
    controller1.timeBar.setLandscape(landscape);
    PlaybackToolbarController toolbarController1 = this.toolbarController;
    if (landscape)
    {
      // 4 is View.INVISIBLE: the toolbar's side controls keep their space but are not shown in
      // landscape.
      toolbarController1.toolbarContainer.getToolBarRightControler().setVisibility(4);
      toolbarController1.toolbarContainer.getToolBarLeftControler().setVisibility(4);
      toolbarController1.toolbarContainer.getRootView().getRootView().getRootView().getRootView().setBackgroundColor(0);
      toolbarController1.toolbarContainer.getRootView().getRootView().getRootView().setBackgroundColor(0);
      toolbarController1.toolbarContainer.getRootView().getRootView().setBackgroundColor(0);
      toolbarController1.toolbarContainer.getRootView().setBackgroundColor(0);
      toolbarController1.toolbarContainer.setBackgroundResource(R.drawable.toolbar_landscape_bg);
      // Items share the screen width with room for two extra slots. For example, 1920 px and 6
      // landscape items give 1920 / 8 = 240 px each.
      int itemWidth = toolbarController1.fragment.getResources().getDisplayMetrics().widthPixels / (2 + toolbarController1.landscapeItems.size());
      ToolbarContainer container = toolbarController1.toolbarContainer;
      ArrayList landscapeItems = toolbarController1.landscapeItems;
      ArrayList portraitItems = toolbarController1.portraitItems;
      container.getToolbar().setItems(landscapeItems, portraitItems, itemWidth);
    }
    else
    {
    	toolbarController1.setupToolbar();
    }
    
    this.toolbarController.updateToolbar(this.windowGroupController.getActiveWindow());
    
    // Skipped on the first layout; after that, the panel visibility is set again to match the
    // current mode.
    if (!firstLayout) {
    	updateControlsVisibility();
    }
    
    this.windowGroupController.setPlaybackBackground(landscape);
    this.windowGroupController.refreshLayout();
    
    // ENLARGE is checked before PLAY_SPEED, so when both are selected the title shows the enlarge
    // state; with neither, the title is reset.
    if (this.toolbarController.toolbar.isActionSelected(ToolbarAction.ENLARGE)) {
      this.topController.updateTitle(ToolbarAction.ENLARGE);
      return;
    } 
    if (this.toolbarController.toolbar.isActionSelected(ToolbarAction.PLAY_SPEED)) {
      this.topController.updateTitle(ToolbarAction.PLAY_SPEED);
      return;
    }
    this.topController.updateTitle(null);
  }
  
  private void updateControlsVisibility()
  {
    this.topController.setTitleFrameVisible(true);
    this.toolbarContainer.setVisibility(View.VISIBLE);
    // Single-window mode shows both speed bars and hides the time bar. Multi-window mode does the
    // reverse. INVISIBLE keeps each hidden view's space.
    if (this.singleWindowMode)
    {
      this.timebarLayout.setVisibility(View.INVISIBLE);
      this.speedLayout.setVisibility(View.VISIBLE);
      this.speedLayoutLandscape.setVisibility(View.VISIBLE);
      return;
    }
    this.timebarLayout.setVisibility(View.VISIBLE);
    this.speedLayout.setVisibility(View.INVISIBLE);
    this.speedLayoutLandscape.setVisibility(View.INVISIBLE);
  }
  
  @Override
  public final void release()
  {
    // The null check lets release be called before onViewCreated has created the window
    // controller.
    if (windowGroupController != null)
    {
      windowGroupController.stopAllWindows(true);
      PlayerManager.getSharedInstance().setPreviewListener(null);
      PlayerManager.getSharedInstance().setProgressListener(null);
    }
  }
  
  public final void setSingleWindowMode(boolean enabled)
  {
    singleWindowMode = enabled;
    updateControlsVisibility();
    if (enabled) {
    	topController.updateTitle(ToolbarAction.PLAY_SPEED);
    } else  
    	topController.updateTitle(null);
  }
  
  @Override
  protected final void onFragmentShow()
  {
    // Both show and hide only act in landscape; in portrait the super method is not called.
    if (CustomApplication.getInstance().getDisplayInfo().isLandscape())
    {
      updateControlsVisibility();
      super.onFragmentShow();
    }
  }
  
  @Override
  protected final void onFragmentHide()
  {
    if (CustomApplication.getInstance().getDisplayInfo().isLandscape())
    {
      topController.setTitleFrameVisible(false);
      timebarLayout.setVisibility(View.INVISIBLE);
      speedLayoutLandscape.setVisibility(View.INVISIBLE);
      toolbarContainer.setVisibility(View.INVISIBLE);
      super.onFragmentHide();
    }
  }
  
  public final boolean isSingleWindowMode()
  {
    return singleWindowMode;
  }
  
  public final PlayItem getPlayer()
  {
    PlayItem nowPlayer = windowGroupController.getActiveWindow();
    return nowPlayer;
  }
  
  public final Handler getHandler()
  {
    return handler;
  }
  
  public final PlaybackTitleBar getTopController()
  {
    return topController;
  }
  
  public final PlaybackWindowController getWindowGroupController()
  {
    return windowGroupController;
  }
  
  public final TimeBarController getTimebarController()
  {
    return timebarController;
  }
  
  public final PlaybackToolbarController getToolbarController()
  {
    return toolbarController;
  }
  
  public final LinearLayout getSpeedLayout()
  {
    return speedLayout;
  }
  
  public final LinearLayout getSpeedLayoutLandscape()
  {
    return speedLayoutLandscape;
  }
  
  public final void skipNextPauseRefresh()
  {
    skipNextPause = true;
  }
  
  public final boolean isPageResumed()
  {
    return isResumed;
  }
  
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    // Playback is paused while relayout moves the views and is unpaused once the layout is
    // rebuilt.
    this.windowGroupController.setPlaybackPaused(true);
    super.onConfigurationChanged(configuration);
    relayout(false);
    this.windowGroupController.setPlaybackPaused(false);
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    ((RootActivity)getActivity()).selectTab(tabIndex);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    super.setScreenOrientation(-1);
    currentMode = MODE_PLAYBACK;
    rootContainer = (RelativeLayout)inflater.inflate(R.layout.playback_fragment, container, false);
    // Each piece is inflated without a parent, so relayout can attach it with its own layout
    // params.
    topLayout = (RelativeLayout)inflater.inflate(R.layout.playback_top_layout, null);
    windowGroupLayout = (FrameLayout)inflater.inflate(R.layout.playback_window_group_layout, null);
    speedLayout = (LinearLayout)inflater.inflate(R.layout.playback_speed_layout, null);
    timebarLayout = (FrameLayout)inflater.inflate(R.layout.playback_timebar_layout, null);
    toolbarContainer = ((ToolbarContainer)inflater.inflate(R.layout.toolbar_container, null));
    speedLayoutLandscape = ((LinearLayout)inflater.inflate(R.layout.playback_speed_layout_landscape, null));
    // One touch listener instance is shared by the title bar, speed bar, time bar and toolbar.
    FragmentTouchListener touchListener = new FragmentTouchListener(this);
    topLayout.setOnTouchListener(touchListener);
    speedLayout.setOnTouchListener(touchListener);
    timebarLayout.setOnTouchListener(touchListener);
    toolbarContainer.setOnTouchListener(touchListener);
    ((RootActivity)getActivity()).getContentLayout().setOnSizeChangedListener(new SurfaceRectChangeListener(this));
    return rootContainer;
  }
  
  @Override
  public void onDestroy()
  {
    PlayerManager.getSharedInstance().setPreviewListener(null);
    PlayerManager.getSharedInstance().setProgressListener(null);
    super.onDestroy();
  }
  
  @Override
  public void onPause()
  {
    isResumed = false;
    // When skipNextPauseRefresh was called, this pause clears the flag and leaves playback
    // running.
    if (skipNextPause)
    {
      skipNextPause = false;
    }
    else
    {
      this.windowGroupController.updatePlayback(false);
    }
    super.onPause();
  }
  
  @Override
  public void onResume()
  {
    boolean resumed = true;
    this.isResumed = resumed;
    this.windowGroupController.updatePlayback(resumed);
    boolean landscape = CustomApplication.getInstance().getDisplayInfo().isLandscape();
    FrameLayout bottomBar = ((RootActivity)getActivity()).getBottomBar();
    
    // The host's bottom bar is hidden in landscape and shown in portrait each time the fragment
    // resumes.
    if (landscape) {
      bottomBar.setVisibility(View.INVISIBLE);
    } else {
      bottomBar.setVisibility(View.VISIBLE);
    }
    
    super.onResume();
  }
  
  @Override
  public void onViewCreated(View view, Bundle bundle){
	super.onViewCreated(view, bundle);
	// The controllers must exist before relayout(true), which reads the toolbar's shareController,
	// the window controller and the title bar.
	this.topController = new PlaybackTitleBar(this, this.topLayout);
	this.windowGroupController = new PlaybackWindowController(this, this.windowGroupLayout);
	this.timebarController = new TimeBarController(this, this.timebarLayout);
	this.toolbarController = new PlaybackToolbarController(this, this.toolbarContainer);
	relayout(true);
  }
}
