/*
 * Adds a device by serial number. queryDevice requires exactly nine digits, then looks the serial
 * up in DeviceCacheManager. A cached match is shown in the result area with canAdd set false, and
 * an unknown serial starts LoadDeviceInfoTask on a new thread behind a wait dialog. Pressing add
 * while canAdd is true opens a verification-code dialog whose confirm button goes to
 * VerifyCodeClickListener. startVerifyDevice launches VerifyDeviceTask the same way.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevio.securityad.R;
import com.evmevio.securityad.device.manager.DeviceCacheManager;
import com.evmevio.securityad.entity.DeviceRecord;
import com.evmevio.securityad.ui.component.ClearEditText;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.main.BaseActivity;
import com.evmevio.securityad.ui.control.util.DialogUtils;
import com.hikvision.shipin7sdk.bean.resp.SearchDevice;

import java.util.Iterator;

public class EZVIZAddDeviceActivity extends BaseActivity
    implements android.view.View.OnClickListener
{

    public EZVIZAddDeviceActivity()
    {
        handler = new Handler();
        canAdd = false;
    }

    final boolean isSerialFilled()
    {
        // Trimmed first, so text made only of whitespace is treated as empty.
        return !TextUtils.isEmpty(serialEdit.getText().toString().trim());
    }

    // Reuses a single prompt dialog, only replacing its message on later calls.
    static Dialog createErrorDialog(EZVIZAddDeviceActivity ezvizadddeviceactivity, String s)
    {
        if(ezvizadddeviceactivity.messageDialog == null)
            ezvizadddeviceactivity.messageDialog = (new AlertDialog.Builder(ezvizadddeviceactivity)).setTitle(R.string.kPrompt).setMessage(s).setPositiveButton(R.string.kConfirm, new ClearInputClickListener(ezvizadddeviceactivity)).create();
        else
            ezvizadddeviceactivity.messageDialog.setMessage(s);
        return ezvizadddeviceactivity.messageDialog;
    }

    private void queryDevice()
    {
        serialNo = serialEdit.getText().toString();
        // Example: "123456789" passes, "12345678" fails on length and "12345678a" fails on digits;
        // both failures show the kSerialNoInvalid toast. Nothing is trimmed, so a trailing space
        // also fails.
        if(serialNo != null && serialNo.length() == 9 && TextUtils.isDigitsOnly(serialNo))
        {
            Iterator iterator = DeviceCacheManager.getInstance().getItems().iterator();
            DeviceRecord devicerecord;
            do
            {
                // Reaching the end without a match means the serial is not cached, so its details
                // are loaded in the background instead.
                if(!iterator.hasNext())
                {
                    AlertDialog alertdialog = DialogUtils.createWaitDialog(this);
                    (new Thread(new LoadDeviceInfoTask(this, alertdialog))).start();
                    return;
                }
                devicerecord = (DeviceRecord)iterator.next();
            } while(!serialNo.equals(devicerecord.getSerialNo()));
            resultLayout.setVisibility(0);
            // A record with exactly one item gets the channel icon, and any other count gets the
            // equipment icon.
            if(devicerecord.getItemCount() == 1)
                deviceIcon.setImageResource(R.drawable.list_network_equipment_channel);
            else
                deviceIcon.setImageResource(R.drawable.list_network_equipment);
            deviceNameText.setText(devicerecord.getName());
            // A serial already in the cache cannot be added again; pressing add then shows the
            // kDeviceHasAdded toast.
            canAdd = false;
            return;
        }
        ToastHelper.makeCenteredToastText(this, getString(R.string.kSerialNoInvalid), 1).show();
    }

    static void startVerifyDevice(EZVIZAddDeviceActivity ezvizadddeviceactivity)
    {
        // Shows a wait dialog and hands it, together with this activity, to VerifyDeviceTask on a
        // new thread.
        AlertDialog alertdialog = DialogUtils.createWaitDialog(ezvizadddeviceactivity);
        (new Thread(new VerifyDeviceTask(ezvizadddeviceactivity, alertdialog))).start();
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.base_left_button:
            finish();
            break;

        case R.id.ezviz_device_query_btn:
            queryDevice();
            break;

        case R.id.add_ez_device:
            if(canAdd)
            {
                // The code field is cleared before every show, because the same dialog and edit
                // text are kept across taps.
                if(verifyCodeEdit != null)
                    verifyCodeEdit.setText("");
                String s = searchDevice.getDisplayName();
                // The dialog is built only once, taking its title from searchDevice at that
                // moment, and later shows keep that title. searchDevice must be non-null whenever
                // canAdd is true.
                if(verifyDialog == null)
                {
                    LinearLayout linearlayout = (LinearLayout)getLayoutInflater().inflate(R.layout.ezviz_device_verifycode_dialog, null);
                    verifyCodeEdit = (EditText)linearlayout.findViewById(R.id.sp7_device_verifycode_et);
                    verifyDialog = (new android.app.AlertDialog.Builder(this)).setTitle(s).setView(linearlayout).setPositiveButton(R.string.kConfirm, new VerifyCodeClickListener(this)).setNegativeButton(R.string.kCancel, new NoOpClickListener2(this)).create();
                }
                verifyDialog.show();
            } else
            {
                ToastHelper.makeCenteredToastText(this, getString(R.string.kDeviceHasAdded), 1).show();
            }
            break;

        default:
            break;
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.ezviz_add_device_activity);
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        k.setBackgroundResource(R.drawable.back_selector);
        l.setVisibility(8);
        j_2.setText(R.string.kAddDevice);
        serialEdit = (ClearEditText)findViewById(R.id.ce_ezviz_device_serial);
        resultLayout = (LinearLayout)findViewById(R.id.device_query_result_layout);
        deviceNameText = (TextView)findViewById(R.id.ez_device_name);
        deviceIcon = (ImageView)findViewById(R.id.ez_device_icon);
        addButton = (Button)findViewById(R.id.add_ez_device);
        queryButton = (Button)findViewById(R.id.ezviz_device_query_btn);
        k.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        serialEdit.addTextChangedListener(new AddDeviceTextWatcher(this));
        // A serial passed in the "EZVIZ" extra is filled in and queried at once, so the screen
        // opens on the lookup result.
        serialNo = getIntent().getStringExtra("EZVIZ");
        if(serialNo != null && serialNo.length() > 0)
        {
            serialEdit.setText(serialNo);
            queryDevice();
        }
        // Runs after any prefill, so the button's initial state reflects the final text.
        queryButton.setEnabled(isSerialFilled());
    }

    private Button addButton;
    boolean canAdd;
    Handler handler;
    EditText verifyCodeEdit;
    AlertDialog verifyDialog;
    TextView deviceNameText;
    ImageView deviceIcon;
    InputMethodManager inputMethodManager;
    AlertDialog messageDialog;
    String pendingName;
    Button queryButton;
    ClearEditText serialEdit;
    String serialNo;
    LinearLayout resultLayout;
    SearchDevice searchDevice;
}
