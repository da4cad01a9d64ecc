/*
 * Manages the grid of playback windows: it builds one PlayItem per child of the window group, lays
 * them out by grid size, and starts or stops each window's player through the shared player
 * manager. Channel choices come from the playback channel cache, where each entry names a window
 * by its order and holds a start, end and resume position; refreshPage plays the entries on the
 * active page and stops windows the cache drops or that lie off the page. The constructor wires
 * the group, surfaces and items to the sibling listener classes, which call back into this
 * controller and its fragment, and registers one PlaybackStatusListener so player events update
 * the tiles. The static selectionConfirmed flag of the channel list screen is read here and
 * cleared once a confirmed selection has been started.
 */
package com.evmevio.securityad.ui.control.playback;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.util.constants.DateFormats;
import com.evmevio.securityad.entity.BaseRecord;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.PlaybackMemoryChannel;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.channel.cache.PlaybackChannelCache;
import com.evmevio.securityad.api.PreviewListener;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.playback.AbstractAdPlayer;
import com.evmevio.securityad.ui.component.PlayItemContainer;
import com.evmevio.securityad.ui.component.ToolbarAction;
import com.evmevio.securityad.ui.component.WindowGroup;
import com.evmevio.securityad.ui.control.capture.WindowLayoutManager;
import com.evmevio.securityad.ui.control.liveview.PlayItem;
import com.evmevio.securityad.ui.control.liveview.PlayState;
import com.evmevio.securityad.ui.control.liveview.ZoomLevel;
import com.evmevio.securityad.ui.control.util.CalendarRange;
import com.evmevio.securityad.ui.control.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;

public final class PlaybackWindowController extends WindowLayoutManager {
  /**
   * Package-visible so the listener classes in this package can reach the fragment's timebar,
   * toolbar and top controllers.
   */
  PlaybackFragment fragment;
  private PreviewListener callback;
  private Handler handler;
  private View rootView;

  public PlaybackWindowController(PlaybackFragment paramPlaybackFragment, View paramView) {
    super(false);
    this.fragment = paramPlaybackFragment;
    this.rootView = paramView;
    this.handler = this.fragment.getHandler();
    this.windowGroup = ((WindowGroup) this.rootView.findViewById(R.id.playback_window_group));
    this.windowGroup.setAllowScorll(false);
    // The list is emptied first so window index i always matches child i of the group.
    this.windows.clear();
    for (int i = 0; i < this.windowGroup.getChildCount(); i++) {
      PlayItemContainer localPlayItemContainer = (PlayItemContainer) this.windowGroup.getChildAt(i);
      localPlayItemContainer.initViews();
      PlayItem localPlayItem1 = new PlayItem(localPlayItemContainer);
      // 0 is View.VISIBLE.
      localPlayItem1.container.setVisibility(0);
      this.windows.add(localPlayItem1);
      // Only the first child starts highlighted in its layout.
      if (i == 0) {
        localPlayItemContainer.getWindowLayout().setViewSelected(true);
      }
      // The serial equals the child index and is what other code passes around as the window
      // index.
      localPlayItem1.container.setWindowSerial(i);
      localPlayItem1.container.setHavePlayingChannel(false);
    }
    setWindowSelected(true, getActiveWindow());
    this.deleteImage = this.fragment.getTopController().deleteButton;
    // refreshLayout right below overwrites this value with the group's current window mode.
    this.gridSize = 2;
    refreshLayout();
    this.windowGroup.setOnWindowLongClickListener(new PlaybackWindowListener(this));
    this.windowGroup.setOnCurrentSelectedWindowListener(new CurrentWindowSelectedListener(this));
    // Each surface gets its own GestureDetector, so a single tap on any window toggles the
    // controls.
    Iterator localIterator2 = this.windows.iterator();
    while (localIterator2.hasNext()) {
      ((PlayItem) localIterator2.next()).container.getSurfaceView().setGestureDetector(new GestureDetector(new PlaybackGestureListener(this)));
    }
    Iterator localIterator1 = this.windows.iterator();
    while (localIterator1.hasNext()) {
      PlayItem localPlayItem2 = (PlayItem) localIterator1.next();
      localPlayItem2.itemListener = new WindowStateListener(this);
      localPlayItem2.setPlayListener(new PlaybackWindowActionListener(this));
    }
    // One listener serves all windows; it finds the right window per event by surface.
    this.callback = new PlaybackStatusListener(this);
    PlayerManager.getSharedInstance().addListener(this.callback);
  }

  // Lets the long-click listener end a window swap through the inherited method.
  static void finishSwap(PlaybackWindowController paramPlaybackWindowController) {
    paramPlaybackWindowController.swapWindows(false);
  }

  /**
   * Matches by identity of the surface view and returns the first window whose surface is the
   * player's, or null when none matches.
   */
  public final PlayItem findWindow(AbstractAdPlayer paramAbstractPlayer) {
    Iterator localIterator = this.windows.iterator();
    while (true) {
      if (!localIterator.hasNext())
        return null;
      PlayItem localPlayItem = (PlayItem) localIterator.next();
      if (localPlayItem.container.getSurfaceView() == paramAbstractPlayer.surfaceView)
        return localPlayItem;
    }
  }

  /**
   * gridSize is always taken from the group, so callers must set the group's window mode before
   * calling this.
   */
  public final void refreshLayout() {
    this.gridSize = this.windowGroup.getWindowMode();
    layoutWindows(this.windowGroup, this.windows);
  }

  public final int getLayoutMode() {
    return this.windowGroup.getWindowMode();
  }

  /**
   * Sets the grid to paramInt by paramInt windows and shows the page holding the active window.
   */
  public final void setLayoutMode(int paramInt) {
    this.windowGroup.setLastWindowMode(this.windowGroup.getWindowMode());
    this.windowGroup.setWindowMode(paramInt);
    // The page holds paramInt squared windows; with the active window at index 5 and paramInt 2, 5
    // / 4 gives page 1.
    this.windowGroup.setCurrentPage(getActiveIndex() / (paramInt * paramInt));
    refreshLayout();
  }

  /**
   * Brings the windows in line with the channel cache, first stopping busy windows the cache no
   * longer holds, then starting or stopping cached channels by whether their window lies on the
   * active page.
   */
  public final void refreshPage() {
    ArrayList<PlaybackMemoryChannel> localArrayList = PlaybackChannelCache.getInstance().getChannels();
    for (int i = 0; i < this.windows.size(); i++) {
      // Such windows are stopped with true, which also clears their data and removes them from the
      // cache; idle windows are skipped.
      if ((PlaybackChannelCache.getInstance().containsWindow(i)) || (((PlayItem) this.windows.get(i)).getStatus() == PlayState.IDLE))
        continue;
      stopPlayback((PlayItem) this.windows.get(i), true);
    }
    // Window index range shown on the page of the active window.
    int j = getActiveIndex() / (this.windowGroup.getWindowMode() * this.windowGroup.getWindowMode());
    // With mode 2 and the active window at index 5: page j is 1, k is 4 and m is 7, so windows 4
    // to 7 count as on the page.
    int k = j * this.windowGroup.getWindowMode() * this.windowGroup.getWindowMode();
    int m = (j + 1) * (this.windowGroup.getWindowMode() * this.windowGroup.getWindowMode()) - 1;
    String str2 = "dev...page:" + j + ",startIndex:" + k + ",endIndex:" + m;
    // After a confirmed selection every cached channel on the page is started, including windows
    // already playing, and the flag is reset so later calls take the path below.
    if (PlaybackChannelListActivity.selectionConfirmed) {
      for (int n = 0; n < localArrayList.size(); n++) {
        PlaybackMemoryChannel localObject = (PlaybackMemoryChannel) localArrayList.get(n);
        // getOrder is used directly as a window index, so each cached order must be below the
        // window count.
        PlayItem localPlayItem = (PlayItem) this.windows.get(localObject.getOrder());
        if ((k <= localObject.getOrder()) && (localObject.getOrder() <= m))
          startPlayback(localPlayItem, localObject, localObject.getPosition());
      }
      PlaybackChannelListActivity.selectionConfirmed = false;
      return;
    }
    // Without a new selection only idle windows on the page are started, and busy windows off the
    // page are stopped with false, which keeps their cache entry and updates its start time.
    for (int i1 = 0; i1 < localArrayList.size(); i1++) {
      PlaybackMemoryChannel localObject = (PlaybackMemoryChannel) localArrayList.get(i1);
      PlayItem localPlayItem1 = (PlayItem) this.windows.get(localObject.getOrder());
      if ((k <= localObject.getOrder()) && (localObject.getOrder() <= m)) {
        if (localPlayItem1.getStatus() == PlayState.IDLE) {
          String str1 = "dev...start windowIndex:" + localObject.getOrder();
          startPlayback(localPlayItem1, localObject, localObject.getPosition());
        }
      } else {
        if (localPlayItem1.getStatus() == PlayState.IDLE)
          continue;
        String str1 = "dev...stop windowIndex:" + localObject.getOrder();
        stopPlayback(localPlayItem1, false);
      }
    }
  }

  public final void setPlaybackBackground(boolean paramBoolean) {
    if (paramBoolean) {
      this.windowGroup.setBackgroundColor(Color.BLACK);
      return;
    }
    this.windowGroup.setBackgroundColor(this.fragment.getResources().getColor(R.color.bg_common_color));
  }

  /**
   * true and false call pause and resume on the player of each PLAYING window; other windows
   * are skipped.
   */
  public final void setPlaybackPaused(boolean paramBoolean) {
    // Walks the windows of the fragment's window group controller, not this controller's own list.
    Iterator localIterator = this.fragment.getWindowGroupController().getWindows().iterator();
    while (localIterator.hasNext()) {
      PlayItem localPlayItem = (PlayItem) localIterator.next();
      if (localPlayItem.getStatus() != PlayState.PLAYING)
        continue;
      if (paramBoolean) {
        PlayerManager.getSharedInstance().pause(localPlayItem.container.getSurfaceView());
        continue;
      }
      PlayerManager.getSharedInstance().resume(localPlayItem.container.getSurfaceView());
    }
  }

  /**
   * Colors the surface backdrop and the info text strip with the selected or unselected pair of
   * colors.
   */
  public final void setWindowSelected(boolean paramBoolean, PlayItem paramPlayItem) {
    if (paramBoolean) {
      int j = this.fragment.getResources().getColor(R.color.window_selected_bg);
      int k = this.fragment.getResources().getColor(R.color.window_tv_selected_bg);
      paramPlayItem.container.getWindowSurfaceViewBG().setBackgroundColor(j);
      paramPlayItem.container.getWindowInfoText().setBackgroundColor(k);
      return;
    }
    int i = this.fragment.getResources().getColor(R.color.window_unselected_bg);
    int j = this.fragment.getResources().getColor(R.color.window_tv_bg);
    paramPlayItem.container.getWindowSurfaceViewBG().setBackgroundColor(i);
    paramPlayItem.container.getWindowInfoText().setBackgroundColor(j);
  }

  /**
   * Resolves the cached channel to a record and entity, attaches both to the window, shows the
   * starting state and asks the player manager to play from the chosen time to the range end.
   */
  public final void startPlayback(PlayItem paramPlayItem, PlaybackMemoryChannel paramPlaybackMemoryChannel, long paramLong) {
    if ((paramPlayItem == null) || (paramPlaybackMemoryChannel == null))
      return;
    // The channel id picks the lookup: 0 finds a DeviceConfig by the timestamp value and a channel
    // by width and height, 1 finds a DeviceRecord by name and an item by height; any other id, or
    // a failed lookup, returns with the window untouched.
    int i = paramPlaybackMemoryChannel.getId();
    BaseEntity localBaseEntity = null;
    BaseRecord localBaseRecord;
    if (i == 0) {
      localBaseRecord = ChannelManagerImpl.getInstance().getChannelById(paramPlaybackMemoryChannel.getTimestamp());
      if (localBaseRecord != null)
        localBaseEntity = ((DeviceConfig) localBaseRecord).findChannel(paramPlaybackMemoryChannel.getWidth(), paramPlaybackMemoryChannel.getHeight());
    } else if (i == 1) {
      localBaseRecord = DeviceCacheManager.getInstance().findByName(paramPlaybackMemoryChannel.getName());
      if (localBaseRecord != null)
        localBaseEntity = ((DeviceRecord) localBaseRecord).findItem(paramPlaybackMemoryChannel.getHeight());
    } else {
      localBaseRecord = null;
    }
    if ((localBaseRecord == null) || (localBaseEntity == null))
      return;
    // The requested time is stored on the entity before any defaulting, so a requested 0 stays 0
    // there.
    localBaseEntity.playbackTime = paramLong;
    paramPlayItem.camera = localBaseRecord;
    paramPlayItem.deviceInfo = localBaseEntity;
    long l1 = paramPlaybackMemoryChannel.getStart();
    long l2 = paramPlaybackMemoryChannel.getEnd();
    // When both ends are 0 the CalendarRange bounds replace them.
    if ((0L == l1) && (0L == l2)) {
      l1 = CalendarRange.getBounds()[0].getTimeInMillis();
      l2 = CalendarRange.getBounds()[1].getTimeInMillis();
    }
    // A requested time of 0 starts at the range start l1.
    if (0L == paramLong)
      paramLong = l1;
    // The last player argument is true after a confirmed selection or when the entity's copied
    // item list is null or empty, and false only when that list already holds items.
    boolean bool = true;
    if (!PlaybackChannelListActivity.selectionConfirmed) {
      LinkedList localLinkedList = localBaseEntity.copyItems();
      if (localLinkedList != null) {
        if (localLinkedList.size() > 0)
          bool = false;
        else
          bool = true;
      }
    } else {
      bool = true;
    }
    // The spinner stays visible while the request is pending; onPreviewResult in
    // PlaybackStatusListener hides it.
    paramPlayItem.setStatus(PlayState.REQUEST_PLAYING);
    paramPlayItem.container.setHavePlayingChannel(true);
    paramPlayItem.container.getProgressBar().setVisibility(View.VISIBLE);
    paramPlayItem.container.getAddChannelImageView().setVisibility(View.GONE);
    paramPlayItem.container.getRefreshImageView().setVisibility(View.GONE);
    paramPlayItem.container.getSurfaceView().setVisibility(View.VISIBLE);
    paramPlayItem.container.getSurfaceView().getHolder().setFormat(PixelFormat.TRANSPARENT);
    this.fragment.getToolbarController().stateController.setRecordState(paramPlayItem, false);
    ViewUtils.showStatusResource(paramPlayItem, localBaseRecord.getTitle(), localBaseEntity.label, R.string.kStartingPlayback, false);
    // Playback runs from paramLong to the range end l2, each wrapped in a fresh Calendar.
    Object localObject = Calendar.getInstance();
    ((Calendar) localObject).setTimeInMillis(paramLong);
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.setTimeInMillis(l2);
    String str1 = "dev...PlayBackTimeUtil..startTime=" + DateFormats.dateFormat.format(CalendarRange.getBounds()[0].getTime());
    String str2 = "dev...PlayBackTimeUtil..endTime=" + DateFormats.dateFormat.format(CalendarRange.getBounds()[1].getTime());
    String str3 = "dev...startTime=" + DateFormats.dateFormat.format(((Calendar) localObject).getTime());
    String str4 = "dev...endTime=" + DateFormats.dateFormat.format(localCalendar.getTime());
    // CameraEntity goes through startDevicePlayback with the record as DeviceConfig, ServiceEntity
    // through startPlayback with it as DeviceRecord.
    if (localBaseEntity instanceof CameraEntity) {
      PlayerManager.getSharedInstance().startDevicePlayback(paramPlayItem.container.getSurfaceView(), (DeviceConfig) localBaseRecord, (CameraEntity) localBaseEntity, (Calendar) localObject, localCalendar, bool);
    } else if (localBaseEntity instanceof ServiceEntity) {
      PlayerManager.getSharedInstance().startPlayback(paramPlayItem.container.getSurfaceView(), (DeviceRecord) localBaseRecord, (ServiceEntity) localBaseEntity, (Calendar) localObject, localCalendar, bool);
    }
  }

  /**
   * Expects camera and deviceInfo from an earlier startPlayback; true forgets the channel (items
   * cleared, time 0, zoom ONE, cache entry removed), false keeps it and updates its cached start
   * time.
   */
  final void stopPlayback(PlayItem paramPlayItem, boolean paramBoolean) {
    // Enlarge mode is left before the player stops.
    if (this.fragment.getToolbarController().toolbar.isActionSelected(ToolbarAction.ENLARGE))
      this.fragment.getToolbarController().shareController.exitEnlarge(paramPlayItem.container.getSurfaceView());
    PlayerManager.getSharedInstance().stopPlayer(paramPlayItem.container.getSurfaceView());
    if (paramBoolean) {
      paramPlayItem.deviceInfo.items.clear();
      paramPlayItem.deviceInfo.playbackTime = 0L;
      paramPlayItem.zoomLevel = ZoomLevel.ONE;
      PlaybackChannelCache.getInstance().removeChannel(paramPlayItem);
    } else {
      PlaybackChannelCache.getInstance().updateStartTime(paramPlayItem);
    }
    // The window is IDLE at once while still showing the spinner and the stopping text.
    paramPlayItem.setStatus(PlayState.IDLE);
    paramPlayItem.container.getProgressBar().setVisibility(View.VISIBLE);
    ViewUtils.showStatusResource(paramPlayItem, paramPlayItem.camera.getTitle(), paramPlayItem.deviceInfo.label, R.string.kStopping, false);
  }

  /**
   * Stops each non-idle window with the same flag; with true the whole channel cache is cleared
   * afterwards as well.
   */
  public final void stopAllWindows(boolean paramBoolean) {
    Iterator localIterator = this.windows.iterator();
    while (localIterator.hasNext()) {
      PlayItem localPlayItem = (PlayItem) localIterator.next();
      if (localPlayItem.getStatus() == PlayState.IDLE)
        continue;
      stopPlayback(localPlayItem, paramBoolean);
    }
    if (paramBoolean)
      PlaybackChannelCache.getInstance().clear();
  }

  /**
   * true reconciles the page with the cache through refreshPage; false stops all windows but keeps
   * their cache entries.
   */
  public final void updatePlayback(boolean paramBoolean) {
    if (paramBoolean) {
      refreshPage();
      return;
    }
    stopAllWindows(false);
  }
}
