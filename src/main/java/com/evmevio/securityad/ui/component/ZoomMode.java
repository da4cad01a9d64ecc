package com.evmevio.securityad.ui.component;

/**
 * 缩放模式
 */
enum ZoomMode
{
    /**
     * 不缩放
     */
    NONE,

    /**
     * 缩放拖动
     */
    ZOOM_DRAG,

    /**
     * 缩放滑动
     */
    ZOOM_SCALE
}
