package com.evmevio.securityad.ui.control.liveview;

import android.content.Intent;

/**
 * 处理器结果
 */
public interface ResultHandler
{
    /**
     * 处理结果
     * 
     * @param result
     */
    void onResult(Intent result);
}
