/*
 * Holds the state of one live-view window: its container, the device entity and record it shows,
 * play status, zoom level and talk and keep-alive flags. The constructor binds a
 * PlayItemSelectionListener to the container's window layout, so selection changes reach
 * itemListener. setPlayListener wires the refresh and add-channel clicks to the play listener.
 * setKeepAlive starts the IdleTimeoutTask cycle.
 */
package com.evmevio.securityad.ui.control.liveview;

import android.os.Handler;

import com.evmevio.securityad.entity.BaseRecord;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.ui.component.PlayItemContainer;
import com.evmevio.securityad.ui.component.ViewSelectedListener;

import java.util.Calendar;

public final class PlayItem
{
    private final Calendar      calendar                 = Calendar.getInstance();

    /** 播放项状态 */
    private PlayState           status                   = PlayState.IDLE;
    
    public BaseEntity           deviceInfo;
    
    public BaseRecord           camera;

    /** 缩放状态 */
    public ZoomLevel            zoomLevel                = ZoomLevel.ONE;

    /** VOICE TALK 状态 */
    boolean                     voiceTalkOn              = false;

    /** 最后一次WINDOW模式 */
    private int                 lastWindowMode           = -1;
    
    /** 是否保持激活 */
    boolean                     keepAlive                = false;
    
    /** 最后一次激活的时间 */
    long                        lastActiveTime = 0;
    
    /** 是否激活隐藏任务 */
    boolean                     hideScheduled         = false;
    
    /** 是否可用 */
    private boolean             enabled                 = true;
    
    /** 是否全屏 */
    private boolean             fullScreen = false;
    
    public PlayItemListener     itemListener;
    public PlayItemContainer    container;
    
    /** 播放操作监听器 */
    ItemActionListener                playListener;
    
    private ViewSelectedListener selectionListener;

    /**
     * 播放项容器
     * 
     * @param container
     */
    public PlayItem(PlayItemContainer container)
    {
        this.container = container;
        selectionListener = new PlayItemSelectionListener(this);
        this.container.getWindowLayout().setOnViewSelectedListener(selectionListener);
    }

    /**
     * 当前状态
     */
    public final synchronized PlayState getStatus()
    {
        return status;
    }
    
    /**
     * 设置播放操作监听器
     * 
     * @param listener
     */
    public final void setPlayListener(ItemActionListener listener)
    {
        // A null listener leaves the previous listener and click bindings untouched.
        if (listener == null)
        {
            return;
        }
        
        this.playListener = listener;
        
        // The click listeners are attached only after playListener is assigned a non-null value,
        // so their onClick calls always find it set.
        container.getRefreshImageView().setOnClickListener(new PlayItemRefreshClickListener(this));
        container.getAddChannelImageView().setOnClickListener(new PlayItemAddChannelClickListener(this));
    }

    /**
     * 设置当前状态
     * 
     * @param val
     */
    public final synchronized void setStatus(PlayState val)
    {
        // Status is read and written only through these two synchronized methods, so a change made
        // on one thread is visible to the click listeners that check for PLAYING.
        this.status = val;
    }
    
    /**
     * 保持激活状态
     * @param alive
     */
    public final void setKeepAlive(boolean alive)
    {
        keepAlive = alive;
        
        if (keepAlive)
        {
            // The timestamp is refreshed on every call, while hideScheduled keeps at most one
            // IdleTimeoutTask pending; that task compares against this timestamp and reschedules
            // itself.
            lastActiveTime = System.currentTimeMillis();
            if (!hideScheduled)
            {
                hideScheduled = true;
                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one, such as the UI thread.
                new Handler().postDelayed(new IdleTimeoutTask(this), 5000);
            }
        }
    }
}
