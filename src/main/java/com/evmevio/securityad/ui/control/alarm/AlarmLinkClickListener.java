/*
 * Opens the linkage dialog for one alarm row, with live view, playback and cancel options. It
 * looks up the alarm's device by name and the channel on that device. It then passes these to the
 * option listeners together with the dialog, so each option can dismiss it. Finally it calls
 * markUploaded on the alarm and redraws the list.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.entity.MediaRecord;
import com.evmevio.securityad.entity.stream.CameraEntity;
import com.evmevio.securityad.impl.ChannelManagerImpl;

final class AlarmLinkClickListener
        implements View.OnClickListener {
    private final MediaRecord alarm;
    final AlarmListAdapter adapter;

    AlarmLinkClickListener(AlarmListAdapter adapter, MediaRecord alarm) {
        this.adapter = adapter;
        this.alarm = alarm;
    }

    @Override
    public final void onClick(View v) {
        // 联动按钮点击事件，显示联动对话框，提供两个选项，直播监控和回放
        View view = LayoutInflater.from(adapter.context)
                .inflate(R.layout.alarm_linkage_dialog, null);
        TextView text = (TextView) view.findViewById(R.id.alarm_linkage_describle_textview);
        // The heading uses the same thumbnail path and folder as the row text, but puts the file
        // name in the brackets instead of the alarm type.
        text.setText(
                String.format("%s-%s[%s]", alarm.getThumbnailPath(), alarm.getFolder(), alarm.getFileName())
        );
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setInverseBackgroundForced(true);
        builder.setView(view);
        Dialog dialog = builder.create();
        TextView liveView = (TextView) view
                .findViewById(R.id.alarm_linkage_liveview_textview);
        TextView playbackView = (TextView) view
                .findViewById(R.id.alarm_linkage_playback_textview);
        TextView cancelView = (TextView) view
                .findViewById(R.id.alarm_linkage_cancel_textview);
        // The device is found by the alarm's path and the channel by its type; both are fixed when
        // the dialog opens, not when an option is clicked.
        DeviceConfig device = ChannelManagerImpl
                .getInstance().findByName(
                        alarm.getPath());
        CameraEntity camera = device.findChannel(alarm.getType());
        liveView.setOnClickListener(new LiveViewClickListener(this, dialog, camera));
        playbackView.setOnClickListener(new PlaybackClickListener(this, dialog, alarm, device, camera));
        cancelView.setOnClickListener(new LinkDialogCancelListener(this, dialog));
        dialog.show();
        // 设置当前报警为已读并刷新列表
        alarm.markUploaded();
        adapter.notifyDataSetChanged();
    }
}
