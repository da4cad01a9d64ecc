package com.evmevio.securityad.api;

import android.view.SurfaceView;

import com.evmevio.securityad.playback.ErrorListener;
import com.evmevio.securityad.playback.ProgressListener;
import com.evmevio.securityad.player.core.Player2;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.entity.stream.BaseEntity;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.entity.stream.ServiceEntity;
import com.evmevio.securityad.ui.component.geometry.RectBounds;

import java.util.Calendar;

/**
 * Preview and playback control. Every player is addressed by the SurfaceView it renders on.
 */
public interface PreviewController {
    /**
     * 获得播放器
     * @param surface  视图界面
     * @return 返回播放器
     */
    public Player2 getPlayer(SurfaceView surface);

    /**
     * 开始预览
     * @param view 视图界面
     * @param item 录像
     * @param entity 服务实体
     */
    public void startPreview(SurfaceView view, DeviceRecord item, ServiceEntity entity);

    /**
     * 开始播放
     * @param surface 视图界面
     * @param item 录像
     * @param entity 服务实体
     * @param calendar 日历
     * @param calendarPlay 播放时日历
     * @param isManager 是否是管理员
     */
    public void startPlayback(SurfaceView surface, DeviceRecord item, ServiceEntity entity,
            Calendar calendar, Calendar calendarPlay, boolean isManager);

    /**
     * 开始设备预览
     * @param surface 视图界面
     * @param camera 监控点信息
     * @param cam 监控点
     */
    public void startDevicePreview(SurfaceView surface, DeviceConfig camera, CameraEntity cam);

    /**
     * 开始设备播放
     * @param surface 视图界面
     * @param camera 监控点信息
     * @param cam 监控点
     * @param calendar 日历
     * @param endCalendar 结束时日历
     * @param isManager 是否是管理员
     */
    public void startDevicePlayback(SurfaceView surface, DeviceConfig camera, CameraEntity cam,
            Calendar calendar, Calendar endCalendar, boolean isManager);

    /**
     * 预览回调监听设置
     * @param listener   预览回调监听
     */
    public void setPreviewListener(PreviewListener listener);

    /**
     * 播放进度回调
     * @param listener   进度
     */
    public void setCallback(ProgressListener listener);

    /**
     * 监听播放器状态
     * @param listener 错误
     */
    public void setStateListener(ErrorListener listener);

    /**
     * 设置缩放
     * @param surface 视图界面
     * @param iMode 模式
     * @param iIndex 索引 
     * @return 返回设置结果
     */
    public boolean setZoom(SurfaceView surface, int iMode, int iIndex);

    /**
     * 设置播放器声音
     * @param surface  视图界面
     * @param isSound 是否打开声音
     * @param iIndex 索引 
     * @param i1 参数
     * @return 返回设置结果 
     */
    public boolean setSound(SurfaceView surface, boolean isSound, int iIndex, int i1);

    /**
     * 设置render
     * @param surface 视图界面
     * @param isUseRender 是否使用render
     * @param render 参数
     * @param margins 参数
     * @return 返回播放器设置结果
     */
    public boolean setRegion(SurfaceView surface, boolean isUseRender, RectBounds render,
            RectBounds margins);

    /**
     * 播放器是否在播放中
     * @param surface 视图界面
     * @return boolean 是否在播放中
     */
    public boolean isPlaying(SurfaceView surface);

    /**
     * 播放器是否处于暂停状态
     * @param surface 视图界面
     * @return boolean 是否处于暂停
     */
    public boolean isPaused(SurfaceView surface);


    /**
     * 播放器是否在录音
     * @param surface 视图界面
     * @return boolean 是否在录音
     */
    public boolean isRecording(SurfaceView surface);

    /**
     * 播放器声音是否打开
     * @param surface 视图界面
     * @return boolean 声音是否打开 
     */
    public boolean isSoundOn(SurfaceView surface);

    /**
     * 播放器是否缩放
     * @param surface 视图界面
     * @return boolean 是否缩放 
     */
    public boolean isZoomed(SurfaceView surface);

    /**
     * 播放器是否正在捕获
     * @param surface 视图界面
     * @return boolean 是否正在捕获 
     */
    public boolean isCapturing(SurfaceView surface);

    /**
     * 播放器是不是活动的
     * @param surface 视图界面
     * @return boolean 是否活动
     */
    public boolean isLive(SurfaceView surface);

    /**
     * 获取播放器是否繁忙
     * @param surface 视图界面
     * @return boolean 播放器是否繁忙
     */
    public boolean isBusy(SurfaceView surface);

    /**
     * 播放器是否停止
     * @param surface 视图界面
     * @return boolean 是否停止
     */
    public boolean isStopped(SurfaceView surface);

    /**
     * 获取播放器状态
     * @param surface 视图界面
     * @return BaseEntity播放器状态
     */
    public BaseEntity getStatus(SurfaceView surface);

    // Names other callers use for the methods above (each body says what the call really does).
    public default boolean stop(SurfaceView surface) { return isPlaying(surface); } // snapshot
    public default void addListener(PreviewListener listener) { setPreviewListener(listener); }
    public default void setProgressListener(ProgressListener listener) { setCallback(listener); }
    public default boolean closeSound(SurfaceView surface) { return isRecording(surface); } // sound off
    public default boolean setSurfaceZoom(SurfaceView surface, boolean on, RectBounds render, RectBounds margins) { return setRegion(surface, on, render, margins); }
}
