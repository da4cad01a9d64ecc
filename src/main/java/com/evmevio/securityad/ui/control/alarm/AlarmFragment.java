/*
 * Builds the alarm screen: a list of the entries held by CloudMessageManager, an empty hint, a
 * clear button and a link to the push settings. View creation fills the adapter and the empty
 * state once from the current entries. It then wires click listeners, each of which keeps this
 * fragment, and registers one change listener that keeps the list and empty state in step
 * afterwards. onStart enables the settings link only when the application's connection checker
 * reports connected, and shows a toast otherwise.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.api2.ReadyCallback;
import com.evmevio.securityad.push.manager.CloudMessageManager;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.main.BaseFragment;
import com.evmevio.securityad.ui.control.main.RootActivity;

import java.util.LinkedList;

/**
 * 报警界面
 */
public class AlarmFragment extends BaseFragment {
    private View rootView;
    private ListView alarmListView;//报警列表
    /**
     * Package-visible so the listeners in this package can read and refresh the list; null until
     * the view is created.
     */
    AlarmListAdapter adapter = null;
    ImageView emptyImageView; //清空报警信息按钮
    private TextView settingTextView;//报警推送设置按钮
    LinearLayout noInfoLayout; //无报警信息提示控件
    private ReadyCallback dataListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setScreenOrientation(1);
        // currentMode is static on BaseFragment, so this marks the alarm screen as current for any
        // code that reads it.
        BaseFragment.currentMode = BaseFragment.MODE_ALARM;
        // 载入报警界面布局文件
        rootView = inflater.inflate(R.layout.alarm_fragment, container, false);
        // 清空报警信息按钮
        emptyImageView = (ImageView) rootView.findViewById(R.id.alarm_empty_imageview);
        emptyImageView.setBackgroundResource(R.drawable.alarm_empty_selector);
        // 报警列表ListView
        alarmListView = (ListView) rootView.findViewById(R.id.alarm_list);
        settingTextView = (TextView) rootView.findViewById(R.id.show_alarm_setting_list_textview);
        noInfoLayout = (LinearLayout) rootView.findViewById(R.id.no_info_layout);

        // This same list object is handed to the adapter below, so the empty check and the first
        // rows come from one read of the store.
        LinkedList entries = CloudMessageManager.getInstance().getEntries();
        if (entries.isEmpty()) {
            noInfoLayout.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.GONE);
        } else {
            noInfoLayout.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.VISIBLE);
        }

        // 报警适配器
        adapter = new AlarmListAdapter((RootActivity) getActivity(), entries);

        alarmListView.setAdapter(adapter);

        // 对清空报警信息按钮的监听事件，弹出对话框，提示用户
        emptyImageView.setOnClickListener(new ClearAlarmClickListener(this));

        // 报警推送设置的监听事件
        settingTextView.setOnClickListener(new AlarmSettingClickListener(this));
        // 报警信息列表点击事件，将报警标记为已读
        alarmListView.setOnItemClickListener(new AlarmItemClickListener(this));
        // 报警列表长按事件监听，提示用户删除一条报警信息
        alarmListView.setOnItemLongClickListener(new AlarmItemLongClickListener(this));

        // 报警数据监听,报警数据发生变化时，刷新报警列表
        // From here on, every store change calls onReady, which refreshes the adapter and the
        // empty state. The listener reads the fragment's current views, so one is added for all
        // the views this fragment makes.
        if (dataListener == null) {
            dataListener = new AlarmDataChangeListener(this);
            CloudMessageManager.getInstance().addChangeListener(dataListener);
        }

        return rootView;
    }

    /**
     * Runs each time the fragment starts, so the settings link follows the connection state at
     * that moment rather than at view creation; settingTextView already exists because
     * onCreateView runs before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        // SDK是否支持获取报警信息
        if (!CustomApplication.getInstance().getConnectionChecker().connected) {
            ToastHelper.makeCenteredToast((RootActivity) getActivity(), R.string.kNonsupportGCM,
                    Toast.LENGTH_SHORT).show();
            settingTextView.setEnabled(false);
        } else {
            settingTextView.setEnabled(true);
        }
    }

    /**
     * Left empty; content is loaded in onCreateView and kept current by the change listener.
     */
    @Override
    public final void loadContent() {

    }
}
