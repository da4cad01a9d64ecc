/*
 * Records once, at construction, whether PushUtils reports GCM as available for the given context;
 * the public connected flag is not refreshed afterwards.
 */
package com.evmevio.securityad.app.core;

import android.content.Context;

import com.evmevio.securityad.b.cloud.PushUtils;

/**
 * 连接检测器
 *
 */
public final class ConnectionChecker {
    private Context context   = null;
    public boolean  connected = false;

    /**
     * 构造函数
     *
     * @param context
     *            上下文
     */
    public ConnectionChecker(Context context) {
        this.context = context;
        connected = PushUtils.isGcmAvailable(context);
    }
}
