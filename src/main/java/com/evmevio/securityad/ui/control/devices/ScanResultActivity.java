/*
 * Shows the devices found by a scan, passed in the intent as scanlist, and lets the user add the
 * checked ones. onCreate copies the list into scanResults, binds ScanResultAdapter, and shows a
 * mask instead of the list when it is empty. onClick turns each checked item into a DeviceConfig
 * and registers them with ChannelManagerImpl.addAll. It then submits one AddDeviceTask2 per added
 * device to TaskExecutor. Several fields have package access, so other classes in this package can
 * reach the dialog, the counter, the handler and the list.
 */
package com.evmevio.securityad.ui.control.devices;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevio.securityad.R;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.main.BaseActivity;
import com.evmevio.securityad.ui.control.util.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout addButton;
    private RelativeLayout maskLayout;
    private TextView maskText;
    private ImageView maskIcon;
    private ListView resultListView;
    TextView numberText;
    ScanResultAdapter adapter;
    List scanResults = new ArrayList();
    /**
     * Opens the QR capture screen with scan_device_info as the scan type; the mask click handler
     * finishes this activity right after, so the scan replaces this screen.
     */
    private void launchCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("scan_device_qrcode_type", "scan_device_info");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_scan_result_mask:
        case R.id.iv_scan_result_mask:
            launchCaptureActivity();
            finish();
            break;
        case R.id.ll_scan_result_add:
            // With no results, the add button does nothing at all.
            if (scanResults.size() > 0) {
                boolean hasAnyChecked = false;
                ArrayList devices = new ArrayList();
                int i = 0;
                for (; i < scanResults.size(); i++) {
                    if (((ScanResultItem)scanResults.get(i)).checked) {
                        hasAnyChecked = true;
                        DeviceConfig device = new DeviceConfig();
                        device.setName(((ScanResultItem)scanResults.get(i)).getName());
                        // Item type 0 maps to mode 1 (host and port). Type 3 maps to mode
                        // 0 and any other type maps to mode 2; both of these store the item's
                        // ip, port and address in user, timeout and secret.
                        if (((ScanResultItem)scanResults.get(i)).getType() == 0) {
                            device.mode = 1;
                            device.host = ((ScanResultItem)scanResults.get(i)).getIp();
                            device.port = ((ScanResultItem)scanResults.get(i)).getPort();
                        }
                        else if (((ScanResultItem)scanResults.get(i)).getType() == 3) {
                            device.mode = 0;
                            device.ddnsAddress = ((ScanResultItem)scanResults.get(i)).getIp();
                            device.ddnsPort = ((ScanResultItem)scanResults.get(i)).getPort();
                            device.ddnsMarker = ((ScanResultItem)scanResults.get(i)).getAddress();
                        }else {
                            device.mode = 2;
                            device.ddnsAddress = ((ScanResultItem)scanResults.get(i)).getIp();
                            device.ddnsPort = ((ScanResultItem)scanResults.get(i)).getPort();
                            device.ddnsMarker = ((ScanResultItem)scanResults.get(i)).getAddress();
                        }
                        // Username and password are copied for every mode.
                        device.setUsername(((ScanResultItem)scanResults.get(i)).getUsername());
                        device.setPassword(((ScanResultItem)scanResults.get(i)).getPassword());
                        devices.add(device);
                    }
                }
                // When nothing is checked, a toast asks for a selection and no dialog is created.
                if (!hasAnyChecked) {
                    String promote = getResources().getString(R.string.kSelectAtLeastOneDevice);
                    ToastHelper.makeCenteredToastText(this, promote, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The wait dialog is created before addAll, and this method dismisses it only on
                // the path where nothing was added.
                progressDialog = DialogUtils.createWaitDialog(this);
                ArrayList addedDevices = ChannelManagerImpl.getInstance().addAll(devices);
                // addAll returns the devices it actually added, so a shorter list means some
                // failed. For example, with 3 checked and 2 returned, one error toast appears with
                // the last reported code and the 2 added devices still go on to tasks.
                if (devices.size() > addedDevices.size()) {
                    int errorCode = ErrorReporter.getInstance().getErrorCode();
                    String promote = ErrorReporter.getInstance().getErrorMessage(errorCode);
                    ToastHelper.makeCenteredToastText(this, promote, Toast.LENGTH_SHORT).show();
                }
                // Records how many AddDeviceTask2 jobs are about to be submitted.
                addedCount = addedDevices.size();
                if (addedCount > 0) {
                    i = 0;
                    for (; i < addedDevices.size(); i++) {
                        // Jobs go to the shared pool of five threads, so at most five of these add
                        // tasks run at once, and submit silently drops jobs once the pool is shut
                        // down.
                        TaskExecutor.getInstance().submit(new AddDeviceTask2(this,
                            (DeviceConfig)addedDevices.get(i)));
                    }
                }else {
                    // Zero added means every checked device was refused, and the message shown is
                    // kDeviceHasAdded.
                    progressDialog.dismiss();
                    ToastHelper.makeCenteredToastText(this, getResources()
                        .getString(R.string.kDeviceHasAdded), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        case R.id.base_left_button:
            this.finish();
            break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result_list);

        this.leftButton.setBackgroundResource(R.drawable.back_selector);
        this.rightButton.setVisibility(View.GONE);
        this.titleText.setText(R.string.kScanResult);

        addButton = (LinearLayout) findViewById(R.id.ll_scan_result_add);
        maskLayout = (RelativeLayout) findViewById(R.id.scan_result_mask);
        maskIcon = (ImageView) findViewById(R.id.iv_scan_result_mask);
        maskText = (TextView) findViewById(R.id.tv_scan_result_mask);
        numberText = (TextView) findViewById(R.id.tv_scan_result_num);
        resultListView = (ListView) findViewById(R.id.scan_result_list);

        Intent intent = getIntent();
        // The intent must carry a List under scanlist whose elements are ScanResultItem; a missing
        // extra or an element of another type throws here.
        List list = (List) intent.getSerializableExtra("scanlist");
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            Object val = iter.next();
            ScanResultItem item = (ScanResultItem) val;
            scanResults.add(item);
        }
        adapter = new ScanResultAdapter(this, scanResults);
        resultListView.setAdapter(adapter);
        // An empty result list hides the list view and shows the mask, whose icon and text both
        // lead to the capture screen.
        if (scanResults.size() == 0) {
            resultListView.setVisibility(View.GONE);
            maskLayout.setVisibility(View.VISIBLE);
        }
        else {
            resultListView.setVisibility(View.VISIBLE);
            maskLayout.setVisibility(View.GONE);
        }
        resultListView.setOnItemClickListener(new DeviceItemClickListener2(this));
        maskText.setOnClickListener(this);
        maskIcon.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * These fields have no access modifier, so other classes in this package can use the wait
     * dialog, the added count and the handler.
     */
    Dialog progressDialog;
    int addedCount;
    String lockTag = "lock";
    Handler handler = new Handler();
}
