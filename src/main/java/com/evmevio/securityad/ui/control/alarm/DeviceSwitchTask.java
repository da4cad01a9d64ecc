/*
 * Turns alarm push on or off for one device away from the main thread. onPreExecute shows a wait
 * dialog. doInBackground calls CloudMessageBusiness to open or close the device's cloud messages.
 * onPostExecute closes the dialog, and on failure it resets the switch image and shows the message
 * for the saved error code.
 */
package com.evmevio.securityad.ui.control.alarm;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.evmevio.securityad.R;
import com.evmevio.securityad.b.cloud.CloudMessageBusiness;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.util.DialogUtils;

final class DeviceSwitchTask
        extends AsyncTask {

    private final DeviceConfig device;
    private final ImageView switchView;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, both on the main thread, so it is
     * set before it is dismissed.
     */
    Dialog progressDialog;
    final DeviceSwitchClickListener parent;
    /**
     * Written in the background step and read in onPostExecute; it stays 0 when the call succeeds.
     */
    int errorCode = 0;

    DeviceSwitchTask(DeviceSwitchClickListener parent,
                     DeviceConfig device, ImageView switchView) {
        this.parent = parent;
        this.device = device;
        this.switchView = switchView;
    }

    /**
     * With alarmPush 0 it calls openDeviceCloudMessage, otherwise closeDeviceCloudMessage; on
     * failure the last error code is saved for the message.
     */
    protected final Object doInBackground(Object params[]) {
        // 此处点击事件：若当前设备状态为开启，则关闭、反之亦然
        if (device.alarmPush == 0) {
            if (!CloudMessageBusiness.getInstance().openDeviceCloudMessage(device)) {
                errorCode = ErrorReporter.getInstance().getLastErrorCode();
                return false;
            }
        } else {
            if (!CloudMessageBusiness.getInstance().closeDeviceCloudMessage(device)) {
                errorCode = ErrorReporter.getInstance().getLastErrorCode();
                return false;
            }
        }
        return true;

    }

    /**
     * On failure the icon goes back to match the unchanged alarmPush and the error message is
     * shown.
     */
    protected final void onPostExecute(Object obj) {
        // doInBackground returns only Boolean values, so this unboxing cast holds.
        boolean res = (Boolean) obj;
        // 处理返回结果，若结果为失败，则重置图标状态
        progressDialog.dismiss();
        if (!res) {
            // 停止设置提示Toast,若设置失败，重置图标状态
            ErrorReporter reporter = ErrorReporter.getInstance();
            String str = reporter.getErrorMessage(errorCode);
            // The icon is reset from the current alarmPush, which this task never writes, so it
            // goes back to the state shown before the tap.
            if (device.alarmPush == 0) {
                switchView.setImageResource(R.drawable.switch_off_btn);
            } else {
                switchView.setImageResource(R.drawable.switch_on_btn);
            }
            ToastHelper.makeCenteredToastText(parent.adapter.context, str, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    protected final void onPreExecute() {
        progressDialog = DialogUtils.createWaitDialog(parent.adapter.context);
    }
}
