/*
 * Deletes a device in the background for DeviceDeleteCallback, which creates this task only for
 * devices with alarmPush 1. onPreExecute stores the wait dialog on the fragment, and onPostExecute
 * dismisses it from there. onPostExecute then either removes the row by id or shows the error
 * message for the code captured on the worker thread.
 */
package com.evmevio.securityad.ui.control.devices;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evmevio.securityad.device.business.ChannelManager;
import com.evmevio.securityad.common.error.ErrorReporter;
import com.evmevio.securityad.entity.DeviceConfig;
import com.evmevio.securityad.ui.component.ToastHelper;
import com.evmevio.securityad.ui.control.util.DialogUtils;

final class DeleteDeviceTask extends AsyncTask {
    final DeviceDeleteCallback callback;
    private final DeviceConfig device;
    /**
     * Stays 0 unless deleteDevice returns false.
     */
    private int resultCode = 0;
    DeleteDeviceTask(DeviceDeleteCallback callback, DeviceConfig device) {
        super();
        this.callback = callback;
        this.device = device;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean result = true;
        if (ChannelManager.getInstance().deleteDevice(this.device)) {
            return result;
        }

        this.resultCode = ErrorReporter.getInstance().getErrorCode();
        return false;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.callback.fragment.dialog.dismiss();
        // On failure the device row stays in the list and only a centred toast appears.
        if (!(((Boolean) result).booleanValue())) {
            String resultMessage = ErrorReporter.getInstance().getErrorMessage(this.resultCode);
            ToastHelper.makeCenteredToastText(this.callback.fragment.getActivity(), resultMessage,
                    Toast.LENGTH_SHORT).show();
        }else {
            LocalDeviceListFragment.removeDeviceById(this.callback.fragment, this.device.getId());
        }
    }

    @Override
    protected final void onPreExecute() {
        // Assigns fragment.dialog, replacing any dialog reference held there before.
        this.callback.fragment.dialog = DialogUtils.createWaitDialog(this.callback.fragment.getActivity());
    }
}
