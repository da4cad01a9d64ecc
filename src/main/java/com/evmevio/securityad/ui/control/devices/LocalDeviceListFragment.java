/*
 * Lists the locally stored devices and offers a menu of ways to add one (manual entry or QR scan).
 * onStart reloads the shared device list from ChannelManagerImpl each time the fragment becomes
 * visible, so changes made in other screens appear on return. Viewing or adding a device sets
 * LocalDeviceInfoActivity.currentDevice before starting that activity with action 1 or 0. Scanning
 * starts CaptureActivity instead. Static helpers taking the fragment let the listener classes in
 * this package drive these steps.
 */
package com.evmevio.securityad.ui.control.devices;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.AppPreferences;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.ui.control.main.BaseFragment;
import com.evmevio.securityad.ui.control.main.RootActivity;
import com.evmevio.securityad.ui.control.util.IdCallback;

import java.util.ArrayList;
import java.util.List;

public class LocalDeviceListFragment extends BaseFragment
{
    private ListView deviceListView;
    LocalDeviceAdapter deviceAdapter;
    IdCallback deleteCallback;
    private ImageView addButton;
    LinearLayout scanLayout;
    private ListView scanListView;
    ScanMethodAdapter scanAdapter;
    Dialog dialog;
    private FrameLayout deviceLayout;
    /**
     * This same list object is handed to LocalDeviceAdapter in onCreateView; onStart refills it in
     * place.
     */
    List devices = new ArrayList<>();
    private List scanItems = new ArrayList<>();

    /**
     * Removes only the first device with a matching id. The break is required, because continuing
     * the for-each after remove would throw ConcurrentModificationException. The adapter is
     * notified even when no id matched.
     */
    static void removeDeviceById(LocalDeviceListFragment fragment, long id)
    {
        for (DeviceConfig device : (List<DeviceConfig>) fragment.devices)
        {
            if (device.getId() == id)
            {
                fragment.devices.remove(device);
                break;
            }
        }
        fragment.deviceAdapter.notifyDataSetChanged();
    }

    /**
     * The shared currentDevice must be set before the activity starts, because its view step
     * (action 1) reads it in onCreate.
     */
    static void showDeviceInfo(LocalDeviceListFragment fragment, DeviceConfig device)
    {
        LocalDeviceInfoActivity.currentDevice = device;
        Intent intent = new Intent();
        intent.putExtra("device_action_key", 1);
        intent.setClass(fragment.getActivity(), LocalDeviceInfoActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * Visibility 0 is View.VISIBLE; the menu flips between visible and gone.
     */
    static void toggleScanList(LocalDeviceListFragment fragment)
    {
        if (fragment.scanLayout.getVisibility() == 0)
            fragment.hideScanList();
        else
            fragment.scanLayout.setVisibility(0);
    }

    final void hideScanList()
    {
        this.scanLayout.setVisibility(8);
    }

    /**
     * Starts the info activity in add mode (action 0) with a fresh device preset to the last used
     * registration mode. The activity's setInputEnabled reads that mode to decide whether to show
     * the QR entry.
     */
    static void startAddDevice(LocalDeviceListFragment fragment)
    {
        DeviceConfig device = new DeviceConfig();
        device.mode = AppPreferences.getInstance().getLastRegMode();
        LocalDeviceInfoActivity.currentDevice = device;
        Intent intent = new Intent();
        intent.putExtra("device_action_key", 0);
        intent.setClass(fragment.getActivity(), LocalDeviceInfoActivity.class);
        fragment.startActivity(intent);
    }

    static void startScanDevice(LocalDeviceListFragment fragment)
    {
        // The extra tells CaptureActivity that the scan is for device information.
        Intent intent = new Intent((RootActivity) fragment.getActivity(), CaptureActivity.class);
        intent.putExtra("scan_device_qrcode_type", "scan_device_info");
        fragment.startActivity(intent);
    }

    @Override
    public final void loadContent()
    {
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        if (paramIntent != null)
        {
            String str = paramIntent.getStringExtra("two_dimension_code_key");
            TextUtils.isEmpty(str);
        }
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        this.deleteCallback = new DeviceDeleteCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
       
    	super.setScreenOrientation(1);
        BaseFragment.currentMode = BaseFragment.MODE_DEVICE;
        View localView = paramLayoutInflater.inflate(R.layout.local_devices_fragment, paramViewGroup, false);
        this.deviceLayout = ((FrameLayout)localView.findViewById(R.id.local_device_layout));
        this.addButton = ((ImageView)localView.findViewById(R.id.device_right_button));
        this.deviceListView = ((ListView)localView.findViewById(R.id.local_device_listview));
        this.deviceAdapter = new LocalDeviceAdapter((RootActivity)getActivity(), this.devices);
        this.deviceListView.setAdapter(this.deviceAdapter);
        this.scanLayout = ((LinearLayout)localView.findViewById(R.id.ll_scan));
        this.scanListView = ((ListView)localView.findViewById(R.id.lv_scanlist));
        // Clears the menu items before rebuilding, so recreating the view does not duplicate them.
        // The manual-add entry gets one icon and every other entry gets the other.
        this.scanItems.clear();
        for (String str : getActivity().getResources().getStringArray(R.array.scan_list))
        {
            ListFragmentHolder localListFragmentHolder = new ListFragmentHolder(this);
            localListFragmentHolder.label = str;
            if (localListFragmentHolder.label.equals(getActivity().getResources().getString(R.string.kManuallyAdd)))
                localListFragmentHolder.count = R.drawable.fullscreen_ptz_aperture;
            else
                localListFragmentHolder.count = R.drawable.fullscreen_ptz_focus;
            this.scanItems.add(localListFragmentHolder);
        }
        this.scanAdapter = new ScanMethodAdapter((RootActivity)getActivity(), this.scanItems);
        this.scanListView.setAdapter(this.scanAdapter);
        this.addButton.setOnClickListener(new AddDeviceClickListener(this));
        this.deviceLayout.setOnClickListener(new ListBackClickListener(this));
        this.deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
        this.scanListView.setOnItemClickListener(new ScanMethodItemClickListener(this));
        this.deviceListView.setOnItemLongClickListener(new DeviceItemLongClickListener(this));
        return localView;
    }

    /**
     * Runs after onCreateView, so deviceAdapter exists. Clearing before addAll keeps devices
     * deleted elsewhere from lingering in the list.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        this.devices.clear();
        this.devices.addAll(ChannelManagerImpl.getInstance().getChannels());
        this.deviceAdapter.notifyDataSetChanged();
    }

}
