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
     * Stops the view's current player.
     * @param surface  视图界面
     * @return 返回播放器
     */
    public Player2 stopPlayer(SurfaceView surface);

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
     * Calls a PTZ preset on the view's camera.
     * @param surface 视图界面
     * @param command preset command
     * @param preset preset number
     * @return 返回设置结果
     */
    public boolean ptzPreset(SurfaceView surface, int command, int preset);

    /**
     * Starts or stops a PTZ movement on the view's camera.
     * @param surface  视图界面
     * @param stop whether the movement stops
     * @param command PTZ command
     * @param speed speed
     * @return 返回设置结果 
     */
    public boolean ptzControl(SurfaceView surface, boolean stop, int command, int speed);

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
     * Saves the view's current picture and its thumbnail.
     * @param surface 视图界面
     * @return whether the call succeeded
     */
    public boolean capturePicture(SurfaceView surface);

    /**
     * Turns the view's sound on.
     * @param surface 视图界面
     * @return whether the call succeeded
     */
    public boolean openSound(SurfaceView surface);


    /**
     * Turns the view's sound off.
     * @param surface 视图界面
     * @return whether the call succeeded
     */
    public boolean closeSound(SurfaceView surface);

    /**
     * Starts recording the view's stream, with a thumbnail.
     * @param surface 视图界面
     * @return whether the call succeeded
     */
    public boolean startRecord(SurfaceView surface);

    /**
     * Stops recording the view's stream.
     * @param surface 视图界面
     * @return whether the call succeeded
     */
    public boolean stopRecord(SurfaceView surface);

    /**
     * Pauses the view's playback.
     * @param surface 视图界面
     * @return whether the call succeeded
     */
    public boolean pause(SurfaceView surface);

    /**
     * Resumes the view's playback.
     * @param surface 视图界面
     * @return whether the call succeeded
     */
    public boolean resume(SurfaceView surface);

    /**
     * Plays the view's playback one step faster.
     * @param surface 视图界面
     * @return whether the call succeeded
     */
    public boolean playFaster(SurfaceView surface);

    /**
     * Plays the view's playback one step slower.
     * @param surface 视图界面
     * @return whether the call succeeded
     */
    public boolean playSlower(SurfaceView surface);

    /**
     * 获取播放器状态
     * @param surface 视图界面
     * @return BaseEntity播放器状态
     */
    public BaseEntity getStatus(SurfaceView surface);

    // Names other callers use for the methods above (each body says what the call really does).
    public default void addListener(PreviewListener listener) { setPreviewListener(listener); }
    public default void setProgressListener(ProgressListener listener) { setCallback(listener); }
    public default boolean setSurfaceZoom(SurfaceView surface, boolean on, RectBounds render, RectBounds margins) { return setRegion(surface, on, render, margins); }
}
