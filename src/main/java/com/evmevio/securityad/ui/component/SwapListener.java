package com.evmevio.securityad.ui.component;

import com.evmevio.securityad.ui.component.geometry.RectBounds;

/**
 * 拖动PTZ框位置交换监听器
 */
public interface SwapListener
{
    /**
     * 拖动PTZ框时，两个ptz框产生交换时触发本方法
     * @param curRegion 当前被拖动的ptz框的显示区域
     * @param swapRegion 与当前ptz框产生交换的ptz框的显示区域
     */
    public void onSwap(RectBounds curRegion, RectBounds swapRegion);
}
