/*
 * Handles a tap on a device's push switch: the switch image flips at once, and DeviceSwitchTask
 * then applies the change in the background.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.view.View;
import android.widget.ImageView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.entity.DeviceConfig;

final class DeviceSwitchClickListener
        implements View.OnClickListener {

    private final DeviceConfig device;
    private final ImageView switchView;
    final AlarmSettingAdapter adapter;

    DeviceSwitchClickListener(AlarmSettingAdapter adapter,
                              DeviceConfig device, ImageView switchView) {
        this.adapter = adapter;
        this.device = device;
        this.switchView = switchView;
    }

    @Override
    public final void onClick(View v) {
        // 此处先调用设置当前图标，接着调用设置推送状态任务
        if (device.alarmPush == 0) {
            switchView.setImageResource(R.drawable.switch_on_btn);
        } else {
            switchView.setImageResource(R.drawable.switch_off_btn);
        }
        new DeviceSwitchTask(this, device, switchView).execute(null, null, null);
    }
}
