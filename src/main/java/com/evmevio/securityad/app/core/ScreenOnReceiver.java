/*
 * Receives broadcasts for its BroadcastManager. When the screen turns on while no network is
 * connected, it shows a centered toast. For every intent it receives, it passes the intent to each
 * ResultHandler in the owner's list.
 */
package com.evmevio.securityad.app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evmevio.securityad.R;
import com.evmevio.securityad.util.NetworkUtils;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.liveview.ResultHandler;

/**
 * 屏幕事件广播接收器
 */
final class ScreenOnReceiver extends BroadcastReceiver {

    final BroadcastManager owner; // 所属的BroadcastManager

    /**
     * 构造函数
     *
     * @param _owner
     *            BroadcastManager实例对象
     */
    ScreenOnReceiver(final BroadcastManager _owner) {
        owner = _owner;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // 检查网络
        if (!NetworkUtils.isNetworkConnected() && Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            ToastHelper.makeCenteredToast(context, R.string.kErrorNetworkNotReachable, Toast.LENGTH_SHORT).show();
        }


        // Holding the list's lock keeps the iteration from overlapping with code that changes the
        // list under the same lock.
        synchronized (owner.resultHandlers) {
            // 遍历回调事件处理器
            for (final ResultHandler resultHandler : owner.resultHandlers) {
                resultHandler.onResult(intent);
            }
        }
    }
}
