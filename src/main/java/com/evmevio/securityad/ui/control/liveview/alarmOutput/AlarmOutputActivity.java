/*
 * Shows one device's alarm outputs as a list of switches over a mask on the root menu. The device
 * comes from the database id in the launch intent, looked up through the channel manager, and its
 * records feed the adapter. AlarmOutputSwitchHandler applies each toggle. Tapping the top or right
 * area, or a pause, goes through closeWithResult. That call hides the mask shown in onStart and
 * sets result code 888 before finishing.
 */
package com.evmevio.securityad.ui.control.liveview.alarmOutput;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.ActivityTracker;
import com.evmevio.securityad.app.CustomApplication;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.ui.control.main.RootMenuController;

import java.util.ArrayList;

public class AlarmOutputActivity extends Activity {
    private ListView listView;
    AlarmOutputAdapter adapter;
    /**
     * Starts empty so the adapter has a list even when no device is found; onCreate replaces it
     * with the device's records.
     */
    ArrayList alarmOutputs = new ArrayList();
    private RelativeLayout topLayout;
    private View rightLayout;
    private AlarmOutputListener listener;
    private View mainLayout = null;
    private LinearLayout alarmOutputLayout = null;
    DeviceConfig device;

    /**
     * Must run after mainLayout and alarmOutputLayout are looked up. In landscape it sets window
     * flag 1024, gives the main layout the screen's heightPixels as its width, and gives the
     * output list that same value as its height. Portrait clears the flag and takes the list
     * height from the alarm_output_layout_height dimension.
     */
    private void updateLayout() {
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        ViewGroup.LayoutParams layoutParams1 = alarmOutputLayout.getLayoutParams();
        if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
            getWindow().setFlags(1024, 1024);
            layoutParams.width = getResources().getDisplayMetrics().heightPixels;
            layoutParams.height = -1;
            layoutParams1.height = layoutParams.width;
        } else {
            getWindow().clearFlags(1024);
            layoutParams.width = -1;
            layoutParams.height = -1;
            layoutParams1.height = (int) getResources().getDimension(R.dimen.alarm_output_layout_height);
        }
        mainLayout.setLayoutParams(layoutParams);
    }

    private void closeWithResult() {
        RootMenuController.maskLayout.setVisibility(8);
        setResult(888);
        super.finish();
    }

    /**
     * closeWithResult already calls super.finish, so the transition override that follows applies
     * to this exit. The animation pair is picked by orientation and is the same pair
     * ToolbarAlarmItemListener uses on entry.
     */
    @Override
    public void finish() {
        closeWithResult();
        if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        updateLayout();
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.alarm_output_frame);
        mainLayout = findViewById(R.id.main_layout);
        alarmOutputLayout = (LinearLayout) findViewById(R.id.alarm_output_layout);
        updateLayout();
        listView = (ListView) findViewById(R.id.alarm_output_listview);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        rightLayout = findViewById(R.id.right_layout);
        // The default of -1 marks a missing id, and only a non-negative id is looked up. When the
        // lookup returns null, the list stays empty.
        long deviceDatabaseId = getIntent().getLongExtra("device_db_id", -1L);
        if (deviceDatabaseId > -1L) {
            device = ChannelManagerImpl.getInstance().getChannelById(deviceDatabaseId);
            if (device != null) {
                alarmOutputs = device.getRecords();
            }
        }
        topLayout.setOnClickListener(new TopLayoutClickListener(this));
        rightLayout.setOnClickListener(new RightLayoutClickListener(this));
        listener = new AlarmOutputSwitchHandler(this);
        adapter = new AlarmOutputAdapter(this, alarmOutputs, listener);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ActivityTracker.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also ends the screen and hides the mask, even without a tap.
        closeWithResult();
    }

    @Override
    protected void onStart() {
        // The mask is made visible before super.onStart; closeWithResult hides it again.
        RootMenuController.maskLayout.setBackgroundColor(getResources().getColor(R.color.mask_bg));
        RootMenuController.maskLayout.setVisibility(View.VISIBLE);
        super.onStart();
    }
}
