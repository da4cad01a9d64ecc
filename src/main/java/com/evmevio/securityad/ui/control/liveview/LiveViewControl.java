/*
 * Drives a grid of live-view windows in which each PlayItem wraps one grid child, and the shared
 * MemoryChannelCache places channels on windows through their order. refreshPages turns the
 * highest cached order into a page count and window serials. switchPage starts the channels placed
 * on the visible page and stops the rest. startPlay and stopWindow move one window into
 * REQUEST_PLAYING or REQUEST_STOPING while PlayerManager does the streaming, and the listeners
 * registered in the constructor apply the player's results to the windows later. windowStopper
 * must be assigned before any window is stopped.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.b.account.AccountManager;
import com.evmevio.securityad.api.LoginState;
import com.evmevio.securityad.api.PreviewListener;
import com.evmevio.securityad.player.manager.PlayerManager;
import com.evmevio.securityad.playback.ErrorListener;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.entity.BaseRecord;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.evmevio.securityad.ui.component.PlayItemContainer;
import com.evmevio.securityad.ui.control.capture.WindowLayoutManager;
import com.evmevio.securityad.ui.control.util.ViewUtils;

import java.util.ArrayList;

public final class LiveViewControl extends WindowLayoutManager
{
    /**
     * Receives preview results for these windows; applyPlayStateListener registers it with
     * PlayerManager.
     */
    private PreviewListener playStateListener;

    private Handler handler;

    /**
     * Player error listener that ends a window's recording when its stream fails; it is registered
     * in the constructor.
     */
    private ErrorListener recordListener;

    /**
     * View layer that owns the grid, toolbars and page indicator; the listeners reach it through
     * this field.
     */
    LiveViewLayout host;

    /**
     * stopWindow and releaseSurfaces notify it for each window they stop. It is not set here, so
     * the owner must assign it before either of them runs.
     */
    WindowCallback windowStopper;

    /**
     * Set by refreshPages: false when the computed page count equals the grid's screen count, true
     * otherwise. WindowEventListener replays the current page only while it is true.
     */
    boolean hasNextPage = true;

    /**
     * Builds one PlayItem per grid child, in child order, so window index i always matches
     * windowGroup child i.
     */
    public LiveViewControl(LiveViewLayout host)
    {
        super(true);
        this.host = host;
        this.handler = host.getHandler();
        this.windowGroup = host.getWindowGroupView();
        deleteImage = host.getDeleteButton();
        // The list is cleared so that window i is built from grid child i.
        windows.clear();
        for (int i = 0; i < windowGroup.getChildCount(); i++)
        {
            PlayItemContainer view = (PlayItemContainer)windowGroup.getChildAt(i);
            view.initViews();
            PlayItem playItem = new PlayItem(view);
            playItem.container.setVisibility(View.VISIBLE);
            windows.add(playItem);
            // Only the first window starts selected, with serial 0. The others get serial -1 until
            // refreshPages assigns serials from the cached channel orders.
            if (i == 0)
            {
                view.getWindowLayout().setViewSelected(true);
                playItem.container.setWindowSerial(0);
            }
            else
            {
                playItem.container.setWindowSerial(-1);
            }
            playItem.container.setHavePlayingChannel(false);
        }
        // The saved mode sets both the current and the last mode, so the first single-window
        // toggle in WindowEventListener has a mode to return to.
        windowGroup.setWindowMode(AppPreferences.getInstance().getWindowMode());
        windowGroup.setLastWindowMode(AppPreferences.getInstance().getWindowMode());
        this.host.setSplitMode(AppPreferences.getInstance().getWindowMode());
        // This runs after the window mode is set because refreshPages reads the grid size from
        // windowGroup.
        this.host.updatePageCount(refreshPages(this.host.isLandscape()));
        windowGroup.setOnPageChangeListener(new LiveViewPageListener(this));
        windowGroup.setOnWindowLongClickListener(new WindowEventListener(this));
        // The listener is created before applyPlayStateListener, which does nothing while the
        // field is null.
        playStateListener = new PlayStateListener2(this);
        applyPlayStateListener();
        // Each window gets its own WindowItemListener, which either replays the window or opens
        // the channel list for it.
        for (PlayItem item : (ArrayList<PlayItem>)windows)
        {
            item.setPlayListener(new WindowItemListener(this));
        }
        recordListener = new RecordListener(this);
        PlayerManager.getInstance().setStateListener(recordListener);
    }

    /**
     * Returns the largest Integer in the list. get(0) throws on an empty list, so refreshPages
     * calls it only when positions is non-empty.
     */
    private static int findMax(ArrayList list)
    {
        int max = (Integer)list.get(0);
        for (Integer num : (ArrayList<Integer>)list)
        {
            int cur = num;
            if (max < cur)
            {
                max = cur;
            }
        }
        return max;
    }

    /**
     * Resolves the device and stream for a window and asks PlayerManager to start it. With a
     * channel, source type 0 looks the device up by id in ChannelManagerImpl, and type 1 looks it
     * up by name in DeviceCacheManager, but only under the login state checked. With a null
     * channel the window's stored pair is replayed. A true switchPage shows the quality-changing
     * text instead of turning sound on.
     */
    public static void startPlay(PlayItem playItem, MemoryChannel channel, boolean switchPage)
    {
        BaseRecord device = null;
        BaseEntity deviceInfo = null;
        if (channel != null)
        {
            if (channel.getSourceType() == 0)
            {
                DeviceConfig config = (DeviceConfig)ChannelManagerImpl.getInstance()
                    .getChannelById(channel.getDeviceId());
                device = config;
                deviceInfo = ((CameraEntity)config.findChannel(channel.getChannelGroup(),
                    channel.getChannelNo()));
            }
            else if (LoginState.EZVIZ_LOGIN == AccountManager.getInstance()
                .getLoginState() && channel.getSourceType() == 1)
            {
                DeviceRecord record = DeviceCacheManager.getInstance()
                    .findByName(channel.getName());
                device = record;
                deviceInfo = record.findItem(channel.getChannelNo());
            }
            // The pair is stored before the null check below, so a channel that does not resolve
            // also clears the window's previous pair.
            playItem.camera = device;
            playItem.deviceInfo = deviceInfo;
        }
        else
        {
            device = playItem.camera;
            deviceInfo = playItem.deviceInfo;
        }
        // When no device or stream is known, nothing changes on screen and the window keeps its
        // status.
        if (device == null || deviceInfo == null)
        {
            return;
        }
        // While the window is in REQUEST_PLAYING, switchPage will not start it again.
        playItem.setStatus(PlayState.REQUEST_PLAYING);
        PlayItemContainer container = playItem.container;
        container.getProgressBar().setVisibility(View.VISIBLE);
        container.getAddChannelImageView().setVisibility(View.GONE);
        container.getRefreshImageView().setVisibility(View.GONE);
        container.getSurfaceView().setVisibility(View.VISIBLE);
        container.getSurfaceView().getHolder().setFormat(PixelFormat.TRANSPARENT);
        if (switchPage)
        {
            ViewUtils.showModifyingQuality(playItem);
        }
        else
        {
            deviceInfo.soundOn = true;
            ViewUtils.showStatusResource(playItem, device.getTitle(),
                deviceInfo.label, R.string.kStartingLiveView, false);
        }
        // The device's concrete type picks the PlayerManager entry point, and the stream is cast
        // to the matching entity type.
        if (device instanceof DeviceConfig)
        {
            PlayerManager.getInstance().startDevicePreview(playItem.container.getSurfaceView(),
                (DeviceConfig)device, (CameraEntity)deviceInfo);
        }
        else if (device instanceof DeviceRecord)
        {
            PlayerManager.getInstance().startPreview(playItem.container.getSurfaceView(),
                (DeviceRecord)device, (ServiceEntity)deviceInfo);
        }
    }

    /**
     * The frame mirrors the stream's recordOn flag, so the window's deviceInfo must be set.
     */
    public static void refreshRecordFrame(PlayItem item)
    {
        item.container.setRecordFrameVisible(item.deviceInfo.recordOn);
    }

    /**
     * Ends the recording of a window: the player stops saving the stream, and the record frame
     * follows the window's recordOn flag, which the caller has cleared.
     */
    public static void stopRecord(PlayItem item)
    {
        PlayerManager.getInstance().stopRecord(item.container.getSurfaceView());
        refreshRecordFrame(item);
    }

    /**
     * The window whose recording ends before the windows are laid out or replayed: the selected
     * one, else the first. In the stop-all state (allStopped) the selection is already back on the
     * first window, so the flag changes nothing.
     */
    public final PlayItem getSession(boolean allStopped)
    {
        PlayItem item = getActiveWindow();
        return item != null ? item : (PlayItem)windows.get(0);
    }

    /**
     * Starts the channels placed on the given page and stops the ones placed elsewhere.
     *
     * @param curIndex page index
     * @return index of the first window of the page, 0 in landscape
     */
    public final int switchPage(int curIndex)
    {
        int startIndex = 0;
        // In landscape nothing is started or stopped, and 0 is returned.
        if (!host.isLandscape())
        {
            // First pass: each busy window is checked against the cached channel whose order
            // equals its index. The window is restarted when the cache now places a different
            // stream there, and stopped when the cache places none.
            for (int i = 0; i < windows.size(); i++)
            {
                if (((PlayItem)windows.get(i)).getStatus() == PlayState.IDLE)
                {
                    continue;
                }
                MemoryChannel mc = null;
                for (MemoryChannel channel : (ArrayList<MemoryChannel>)MemoryChannelCache.getInstance().getAll())
                {
                    if (channel.getOrder() == i)
                    {
                        mc = channel;
                        break;
                    }
                }
                if (mc == null)
                {
                    stopWindow((PlayItem)windows.get(i));
                    continue;
                }
                BaseRecord device = null;
                BaseEntity deviceInfo = null;
                if (mc.getSourceType() == 0)
                {
                    DeviceConfig config = (DeviceConfig)ChannelManagerImpl.getInstance()
                        .getChannelById(mc.getDeviceId());
                    device = config;
                    deviceInfo = ((CameraEntity)config.findChannel(mc.getChannelGroup(),
                        mc.getChannelNo()));
                }
                else if (LoginState.EZVIZ_LOGIN == AccountManager.getInstance()
                    .getLoginState() && mc.getSourceType() == 1)
                {
                    DeviceRecord record = DeviceCacheManager.getInstance()
                        .findByName(mc.getName());
                    device = record;
                    deviceInfo = record.findItem(mc.getChannelNo());
                }
                PlayItem playItem = (PlayItem)windows.get(i);
                BaseRecord curDev = playItem.camera;
                BaseEntity curInfo = playItem.deviceInfo;
                // Skips windows whose new pair does not resolve, windows that never held a stream,
                // and windows that already show the same device and stream.
                if (deviceInfo == null || device == null || curInfo == null
                    || (deviceInfo == curInfo && device == curDev))
                {
                    continue;
                }
                // A window that was recording is handed to host.bindSession before startPlay
                // replaces its stream.
                if (curInfo.recordOn)
                {
                    host.bindSession(playItem);
                }
                startPlay(playItem, mc, false);
            }
            // Second pass: a page spans mode*mode windows. With mode 2 and page 1, startIndex is
            // 2*1*2 = 4 and endIndex is 2*2*2 - 1 = 7.
            startIndex = windowGroup.getWindowMode() * curIndex * windowGroup.getWindowMode();
            int endIndex = (curIndex + 1) * (windowGroup.getWindowMode() * windowGroup.getWindowMode())
                - 1;
            String log = " page:" + curIndex + ",startIndex:" + startIndex
                + ",endIndex:" + endIndex;
            for (int i = 0; i < MemoryChannelCache.getInstance().size(); i++)
            {
                MemoryChannel channel = (MemoryChannel)MemoryChannelCache.getInstance().getAll()
                    .get(i);
                // Every cached order must be a valid index into windows.
                PlayItem item = (PlayItem)windows.get(channel.getOrder());
                if (startIndex <= channel.getOrder()
                    && channel.getOrder() <= endIndex)
                {
                    // On-page windows that are already playing or waiting for a result are left
                    // alone; the rest are started.
                    if (item.getStatus() == PlayState.PLAYING
                        || item.getStatus() == PlayState.REQUEST_PLAYING)
                    {
                    }
                    else
                    {
                        log = "LiveViewControl start windowIndex:"
                            + channel.getOrder();
                        startPlay(item, channel, false);
                    }
                }
                else if (item.getStatus() == PlayState.IDLE
                    || item.getStatus() == PlayState.REQUEST_STOPING)
                {
                }
                else
                {
                    log = "LiveViewControl stop windowIndex:"
                        + channel.getOrder();
                    // Off-page channels are stopped unless their window is already idle or
                    // stopping.
                    stopWindow(item);
                }
            }
        }
        return startIndex;
    }

    /**
     * Recomputes the page count, current page, selection and window serials from the cached
     * channel orders, then lays out the windows. It returns layoutWindows' result, which callers
     * pass to host.updatePageCount. With isMulti true the fetched list is cleared first, so
     * positions is empty and one page results.
     */
    public final int refreshPages(boolean isMulti)
    {
        gridSize = windowGroup.getWindowMode();
        int screenCount = windowGroup.getScreenCount();
        ArrayList list = MemoryChannelCache.getInstance().getAll();
        if (isMulti)
        {
            list.clear();
        }
        ArrayList<Integer> positions = new ArrayList<Integer>();
        for (MemoryChannel channel : (ArrayList<MemoryChannel>)list)
        {
            positions.add(channel.getOrder());
        }
        int pageCount = 1;
        int max = 0;
        if (positions.size() > 0)
        {
            // The number of windows needed is the highest order plus one, rounded up to whole
            // pages. With mode 2 and orders 0 and 5, max is 6 and 6 % 4 = 2, so there are 6 / 4 +
            // 1 = 2 pages.
            max = findMax(positions) + 1;
            pageCount = max % (gridSize * gridSize) == 0
                ? max / (gridSize * gridSize)
                : max / (gridSize * gridSize) + 1;
        }
        if (pageCount == screenCount)
        {
            hasNextPage = false;
        }
        else
        {
            hasNextPage = true;
        }
        int curIndex = 0;
        // If the selected window lies past the last cached order, and there is either one page or
        // a count that differs from the screen count, the grid goes back to page 0. In that case a
        // selection beyond the first page moves to window 0. Otherwise the page holding the
        // selection is shown: with mode 2 and window 5 selected, that is page 5 / 4 = 1.
        if (getActiveIndex() >= max
            && (pageCount == 1 || pageCount != screenCount))
        {
            windowGroup.setCurrentPage(0);
            if (getActiveIndex() >= gridSize * gridSize)
            {
                selectWindow(0);
            }
        }
        else
        {
            curIndex = getActiveIndex() / (gridSize * gridSize);
            windowGroup.setCurrentPage(curIndex);
        }
        for (int i = 0; i < windows.size(); ++i)
        {
            PlayItem item = (PlayItem)windows.get(i);
            // Windows on the computed pages get serial i, plus the playing flag when a cached
            // channel sits there. Windows past those pages get serial -1.
            if (i < gridSize * gridSize * pageCount)
            {
                if (positions.contains(i))
                {
                    item.container.setHavePlayingChannel(true);
                    item.container.setWindowSerial(i);
                }
                else
                {
                    item.container.setHavePlayingChannel(false);
                    item.container.setWindowSerial(i);
                }
            }
            else
            {
                item.container.setHavePlayingChannel(false);
                item.container.setWindowSerial(-1);
            }
        }
        return layoutWindows(windowGroup, windows);
    }

    /**
     * Deletes the channel from the cache and stops the first window whose device and stream are
     * the very objects the channel resolves to. Type 1 is resolved without the login check. If the
     * channel does not resolve, nothing is deleted. If no window matches, the channel is still
     * deleted.
     */
    public final void closeChannel(MemoryChannel channel)
    {
        BaseRecord device = null;
        BaseEntity deviceInfo = null;
        for (int i = 0; i < windows.size(); i++)
        {
            PlayItem playItem = (PlayItem)windows.get(i);
            if (channel.getSourceType() == 0)
            {
                DeviceConfig config = (DeviceConfig)ChannelManagerImpl.getInstance()
                    .getChannelById(channel.getDeviceId());
                device = config;
                deviceInfo = ((CameraEntity)config.findChannel(channel.getChannelGroup(),
                    channel.getChannelNo()));
            }
            else if (channel.getSourceType() == 1)
            {
                DeviceRecord record = DeviceCacheManager.getInstance()
                    .findByName(channel.getName());
                device = record;
                deviceInfo = record.findItem(channel.getChannelNo());
            }
            if (device == null || deviceInfo == null)
            {
                continue;
            }
            if (playItem.getStatus() == PlayState.IDLE
                || playItem.camera != device || playItem.deviceInfo != deviceInfo)
            {
                MemoryChannelCache.getInstance().delete(channel);
                continue;
            }
            MemoryChannelCache.getInstance().delete(channel);
            stopWindow(playItem);
            return;
        }
    }

    /**
     * Marks the window REQUEST_STOPING, shows the progress bar and stopping text, and stops the
     * player on the window's surface. PlayStateListener2.onPreviewStart later sets the window to
     * IDLE. The window's camera and deviceInfo must be set, because the text reads their title and
     * label.
     */
    public final void stopWindow(PlayItem item)
    {
        item.setStatus(PlayState.REQUEST_STOPING);
        windowStopper.onStopWindow(item);
        item.container.getAddChannelImageView().setVisibility(View.GONE);
        item.container.getRefreshImageView().setVisibility(View.GONE);
        item.container.getProgressBar().setVisibility(View.VISIBLE);
        item.container.getSurfaceView().setVisibility(View.VISIBLE);
        item.container.getSurfaceView().getHolder().setFormat(PixelFormat.TRANSPARENT);
        PlayerManager.getInstance().stopPlayer(item.container.getSurfaceView());
        ViewUtils.showStatusResource(item, item.camera.getTitle(),
            item.deviceInfo.label, R.string.kStopping, false);
    }

    /**
     * Gives every window the same item listener. A null argument leaves the current listeners in
     * place.
     */
    public final void setWindowStatus(PlayItemListener itemListener)
    {
        if (itemListener != null)
        {
            for (PlayItem item : (ArrayList<PlayItem>)windows)
            {
                item.itemListener = itemListener;
            }
        }
    }

    /**
     * True only when every window is IDLE; a window still in REQUEST_STOPING counts as busy.
     */
    public final boolean isAllIdle()
    {
        for (PlayItem item : (ArrayList<PlayItem>)windows)
        {
            if (item.getStatus() != PlayState.IDLE)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops each non-idle window, then recomputes the pages and returns the grid to window 0 on
     * page 0.
     */
    public final void stopAll()
    {
        for (PlayItem item : (ArrayList<PlayItem>)windows)
        {
            if (item.getStatus() != PlayState.IDLE)
            {
                stopWindow(item);
            }
        }
        host.updatePageCount(refreshPages(host.isLandscape()));
        selectWindow(0);
        windowGroup.setCurrentPage(0);
    }

    /**
     * Stops the player of each non-idle window and notifies windowStopper. It does not set
     * REQUEST_STOPING or touch the window's views, so statuses stay as they were.
     */
    public final void releaseSurfaces()
    {
        for (PlayItem item : (ArrayList<PlayItem>)windows)
        {
            if (item.getStatus() != PlayState.IDLE)
            {
                windowStopper.onStopWindow(item);
                PlayerManager.getInstance().stopPlayer(
                    item.container.getSurfaceView());
            }
        }
    }

    /**
     * Only PLAYING counts as playing; a window in any other status, REQUEST_PLAYING included, does
     * not.
     */
    public final boolean isNotPlaying()
    {
        for (PlayItem item : (ArrayList<PlayItem>)windows)
        {
            if (item.getStatus() == PlayState.PLAYING)
            {
                return false;
            }
        }
        return true;
    }

    public final void closeAllSound()
    {
        for (PlayItem item : (ArrayList<PlayItem>)windows)
        {
            // Streams whose group is 3 have no sound.
            if (item.getStatus() == PlayState.PLAYING
                && item.deviceInfo.group != 3)
            {
                PlayerManager.getInstance().closeSound(item.container.getSurfaceView());
            }
        }
    }

    /**
     * Returns the field itself, so callers work on the same list and PlayItems as this control.
     */
    @Override
    public final ArrayList getWindows()
    {
        return windows;
    }

    /**
     * Registers this control's preview listener with the PlayerManager singleton; it does nothing
     * while the listener is null.
     */
    public final void applyPlayStateListener()
    {
        if (playStateListener != null)
        {
            PlayerManager.getInstance().setPreviewListener(playStateListener);
        }
    }
}
