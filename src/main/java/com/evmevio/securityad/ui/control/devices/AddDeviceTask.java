/*
 * Adds or reconnects a device in the background while a wait dialog covers the info screen.
 * onPreExecute creates the dialog. doInBackground optionally inserts the device, then logs in,
 * refreshes the device info and releases the login. onPostExecute dismisses the dialog, locks the
 * form and reports either success or the recorded error code. The boxed Boolean returned by
 * doInBackground is what onPostExecute unboxes.
 */
package com.evmevio.securityad.ui.control.devices;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.evmevio.securityad.R;
import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.impl.ChannelManagerImpl;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.ui.control.util.DialogUtils;

final class AddDeviceTask extends AsyncTask {
    final LocalDeviceInfoActivity activity;
    private Context context;
    private DeviceConfig device;
    private Dialog progressDialog;
    private boolean autoConnect;
    /**
     * Set on the worker thread whenever a step fails; AsyncTask makes the value visible to
     * onPostExecute on the UI thread.
     */
    private int errorCode;
    AddDeviceTask(LocalDeviceInfoActivity activity, Context context, DeviceConfig device, boolean autoConnect) {
        super();
        this.activity = activity;
        this.context = context;
        this.device = device;
        this.autoConnect = autoConnect;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean connected = false;
        // With autoConnect set, a failed insert returns false before any connect attempt, with
        // the insert's error code.
        if (this.autoConnect && !(ChannelManagerImpl.getInstance().insertChannel(this.device))) {
            this.errorCode = ErrorReporter.getInstance().getErrorCode();
            return false;
        }

        // logoutImmediately runs before acquireLogin on every path that reaches this point, with
        // or without autoConnect.
        ChannelManager.getInstance().logoutImmediately(this.device);
        connected = ChannelManager.getInstance().acquireLogin(this.device);
        // Only a successful login is followed by refreshDeviceInfo and releaseLogin, so the
        // refresh runs while the login is held.
        if (connected) {
            ChannelManager.getInstance().refreshDeviceInfo(this.device);
            ChannelManager.getInstance().releaseLogin(this.device);
            return connected;
        }

        this.errorCode = ErrorReporter.getInstance().getErrorCode();
        return connected;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.progressDialog.dismiss();
        // The form is reset and locked whatever the result, so a failed add still leaves the
        // screen read-only with the live button shown.
        LocalDeviceInfoActivity.resetEditState(this.activity);
        LocalDeviceInfoActivity.lockInput(this.activity);
        this.activity.updateTitleBar();
        this.activity.channelCountEdit.setText(device.getFavoriteCount() + "");
        this.activity.startLiveButton.setVisibility(View.VISIBLE);
        this.activity.regTypeLayout.setClickable(false);

        if (((Boolean) result).booleanValue()) {
            // A login that succeeds with credentials that isDefaultAccount accepts still counts as
            // a success, but also shows a warning toast.
            if (LocalDeviceInfoActivity.isDefaultAccount(this.device.getUsername(), this.device.
                    getPassword())) {
                String warning = this.activity.getString(R.string.kDefaultPasswordWarning);
                DialogUtils.showToast(this.activity, warning);
            }
        }else {
            DialogUtils.showToastResource(this.context, this.errorCode);
        }
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = DialogUtils.createWaitDialog(this.context);
    }
}
