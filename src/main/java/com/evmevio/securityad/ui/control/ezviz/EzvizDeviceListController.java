/*
 * Drives the cloud-account device list inside an EZVIZFragment. It wires up the title bar, the
 * account entry and the list, and keeps a devices list that its adapter shares. Row taps, long
 * presses and the delete flow all reach back into its context, handler, devices and adapter
 * fields. Worker tasks post their result runnables to its handler. refreshDevices reloads from the
 * device cache and shows the add button and list area, while hideDeviceList hides the area again.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.ui.control.devices.CaptureActivity;

import java.util.ArrayList;

public final class EzvizDeviceListController implements View.OnClickListener {

    Context context;
    Handler handler;
    ArrayList devices;
    DeviceListAdapter adapter;
    private EZVIZFragment fragment;
    private View view;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private LinearLayout accountLayout;
    private ListView listView;
    private RelativeLayout deviceLayout;

    public EzvizDeviceListController(EZVIZFragment ezvizfragment) {
        // A Handler created this way binds to the constructing thread's looper, which is where
        // worker tasks deliver their result runnables.
        handler = new Handler();
        devices = new ArrayList();
        fragment = ezvizfragment;
        view = fragment.getRootView();
        context = fragment.getActivity();
        View view1 = view;
        titleView = (TextView) view1.findViewById(R.id.base_center_title);
        titleView.setText(R.string.kCloudAccount);
        leftButton = (Button) view1.findViewById(R.id.base_left_button);
        leftButton.setBackgroundResource(R.drawable.menu_selector);
        rightButton = (Button) view1.findViewById(R.id.base_right_button);
        accountLayout = (LinearLayout) view1.findViewById(R.id.ll_ezviz_devicelist_accountmgr);
        listView = (ListView) view1.findViewById(R.id.lv_ezviz_devicelist_list);
        deviceLayout = (RelativeLayout) view1.findViewById(R.id.ezviz_device_list_layout);
        accountLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        listView.setOnItemClickListener(new DeviceItemClickListener(this));
        listView.setOnItemLongClickListener(new DeviceItemLongClickListener(this));
        ArrayList arraylist = DeviceCacheManager.getInstance().getItems();
        // The cached list is adopted only when it has entries; otherwise the new empty list stays,
        // so devices is never null.
        if (arraylist != null && arraylist.size() > 0) {
            devices = arraylist;
        }
        adapter = new DeviceListAdapter(context, devices);
        listView.setAdapter(adapter);
    }

    public final void refreshDevices() {
        rightButton.setVisibility(0);
        rightButton.setOnClickListener(this);
        rightButton.setBackgroundResource(R.drawable.device_add_selector);
        deviceLayout.setVisibility(0);
        // Clearing and refilling the same list object keeps the adapter's reference valid;
        // assigning a new list here would leave the adapter showing the old one.
        devices.clear();
        devices.addAll(DeviceCacheManager.getInstance().getItems());
        adapter.notifyDataSetChanged();
    }

    public final void hideDeviceList() {
        deviceLayout.setVisibility(8);
    }

    public final void onClick(View view1) {
        // The cases compare view ids: the account row opens account management, and the add button
        // starts the scanner flagged for EZVIZ codes.
        switch (view1.getId()) {
            case R.id.ll_ezviz_devicelist_accountmgr:
                fragment.startPage(context, EZVIZAccountMgrActivity.class);
                break;
            case R.id.base_right_button:
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.putExtra("scan_device_qrcode_type", "EZVIZ");
                context.startActivity(intent);
                break;
        }
    }
}
