/*
 * Holds screen and layout measurements for the UI as public fields. The constructor fills in only
 * density and screen width from the display metrics. Every other field keeps its default of 0 or
 * false until code elsewhere assigns it. The boolean queries read those fields, while isLandscape
 * reads the live configuration on each call.
 */
package com.evmevio.securityad.app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 提供程序的界面信息
 *
 */
public final class DisplayInfo {
    private Context context     = null;

    public float    density;
    public int      screenWidth;
    public int      screenHeight;
    public boolean  largeScreen;
    public int      statusBarHeight;
    public int      titleBarHeight;
    public int      navigationBarHeight;
    public int      toolbarHeight;
    public int      controlBarHeight;
    public int      surfaceHeight;
    public int      viewportHeight;
    public int      margin;
    public int      gap;
    public int      contentWidth;
    public int      contentHeight;
    public int      windowWidth;
    public int      windowHeight;
    public int      itemSpacing;
    public boolean  layoutReady = false;

    public int      orientationMode;

    /**
     * 构造函数
     *
     * @param _context
     *            应用上下文
     */
    public DisplayInfo(Context _context) {
        this.context = _context;

        // 屏幕尺寸
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;

    }

    /**
     * isLargeScreen, isTablet and isTabletLayout all return largeScreen, so they stay false until
     * that field is set.
     */
    public final boolean isLargeScreen() {
        return largeScreen;
    }

    public final boolean isTablet() {
        return largeScreen;
    }

    public final boolean isTabletLayout() {
        return largeScreen;
    }

    /**
     * Landscape screens show their content full screen.
     */
    public final boolean isFullScreen() {
        return isLandscape();
    }

    /**
     * isEnabled and isActive both return layoutReady, which starts false.
     */
    public final boolean isEnabled() {
        return layoutReady;
    }

    public final boolean isActive() {
        return layoutReady;
    }

    public final boolean isCustomEdition() {
        return false;
    }

    /**
     * 当前是否横屏
     *
     * @return 是否横屏
     */
    public final boolean isLandscape() {
        // Reads the current configuration each time, so the answer follows rotation; portrait and
        // undefined orientations both give false.
        boolean isLandscape = false;
        Resources resources = context.getResources();
        int orientation = resources.getConfiguration().orientation;
        switch (orientation) {
            case  Configuration.ORIENTATION_LANDSCAPE:
                isLandscape = true;
                break;
        }
        return isLandscape;
    }
}
