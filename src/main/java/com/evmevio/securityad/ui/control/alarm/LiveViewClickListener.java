/*
 * Starts live view for an alarm's channel. It closes the linkage dialog and adds a MemoryChannel
 * built from the camera's timestamp, group and index to MemoryChannelCache. It then switches
 * RootActivity to the live view fragment.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.app.Dialog;
import android.view.View;

import com.evmevio.securityad.entity.MemoryChannel;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.channel.cache.MemoryChannelCache;
import com.evmevio.securityad.ui.control.main.BaseFragment;
import com.evmevio.securityad.ui.control.main.RootActivity;

import java.util.ArrayList;

final class LiveViewClickListener
        implements View.OnClickListener {

    private final AlarmLinkClickListener parent;
    private final CameraEntity channel;
    private final Dialog dialog;

    LiveViewClickListener(AlarmLinkClickListener parent,
                          Dialog dialog, CameraEntity channel) {
        this.parent = parent;
        this.dialog = dialog;
        this.channel = channel;
    }

    public final void onClick(View v) {
        // 点击事件直播监控
        dialog.dismiss();
        // Only timestamp, group and index come from the camera; the other arguments are fixed at 0
        // or null.
        MemoryChannel memChannel = new MemoryChannel(0,
                channel.timestamp, null, channel.group,
                channel.index, 0);
        ArrayList list = new ArrayList();
        list.add(memChannel);
        MemoryChannelCache.getInstance().addAll(list);
        // 切换到实时监控界面
        ((RootActivity) parent.adapter.context).getFragmentController().showFragment(
                BaseFragment.MODE_LIVE_VIEW);
    }
}
