/*
 * Shows the alarm push settings screen, with one row per entry of ChannelManagerImpl's channels
 * rendered by AlarmSettingAdapter; the inherited back button closes it.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.ui.control.main.BaseActivity;

import java.util.ArrayList;

public class AlarmSettingActivity extends BaseActivity {

    private AlarmSettingAdapter adapter;
    private ListView settingListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 载入报警推送设置布局
        setContentView(R.layout.alarm_setting_layout);

        // 初始化界面信息
        leftButton.setBackgroundResource(R.drawable.back_selector);
        // leftButton, rightButton and titleTextView come from BaseActivity; the right button is
        // hidden but still takes up its place in the layout.
        rightButton.setVisibility(View.INVISIBLE);
        titleTextView.setText(R.string.kAlarmPushSet);

        // 报警推送设置的ListView
        settingListView = (ListView) this.findViewById(R.id.alarm_setting_list);
        // The adapter receives this list object as is; the screen does not read the channels
        // again.
        ArrayList devices = ChannelManagerImpl.getInstance().getChannels();
        adapter = new AlarmSettingAdapter(this, devices);
        settingListView.setAdapter(adapter);

        // 返回按钮的监听事件
        leftButton.setOnClickListener(new CloseSettingClickListener(this));
    }

}
