/*
 * Starts playback around an alarm. It closes the linkage dialog and passes one
 * PlaybackMemoryChannel for the alarm's device and camera to PlaybackChannelCache.replaceAll. It
 * then switches RootActivity to the playback fragment.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.app.Dialog;
import android.view.View;

import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.MediaRecord;
import com.evmevio.securityad.entity.PlaybackMemoryChannel;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.channel.cache.PlaybackChannelCache;
import com.evmevio.securityad.ui.control.main.BaseFragment;
import com.evmevio.securityad.ui.control.main.RootActivity;

import java.util.ArrayList;

final class PlaybackClickListener
        implements View.OnClickListener {

    private final DeviceConfig device;
    private final CameraEntity channel;
    private final Dialog dialog;
    private final MediaRecord alarm;
    final AlarmLinkClickListener parent;

    PlaybackClickListener(AlarmLinkClickListener parent,
                          Dialog dialog, MediaRecord alarm,
                          DeviceConfig device, CameraEntity channel) {
        this.parent = parent;
        this.dialog = dialog;
        this.alarm = alarm;
        this.device = device;
        this.channel = channel;
    }

    public final void onClick(View v) {
        // 点击事件回放
        dialog.dismiss();
        ArrayList list = new ArrayList();
        // The window starts 30 * 1000 before the alarm's start time and ends 120 * 1000 after it;
        // a start of 1,000,000 gives 970,000 to 1,120,000.
        long start = alarm.getStartTime();
        PlaybackMemoryChannel playbackChannel = new PlaybackMemoryChannel(
                device.getId(),
                null, channel.group, channel.index,
                start - 30 * 1000, start + 120 * 1000);
        list.add(playbackChannel);
        // Called before the fragment switch, so the cache already holds this channel when the
        // playback screen is shown.
        PlaybackChannelCache.getInstance().replaceAll(list);
        // 切换到回放界面
        ((RootActivity) parent.adapter.context).getFragmentController().showFragment(
                BaseFragment.MODE_PLAYBACK);
    }
}
