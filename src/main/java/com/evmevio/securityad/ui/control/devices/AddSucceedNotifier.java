/*
 * Runs on the handler's thread once the add countdown ends: it dismisses the activity's progress
 * dialog, shows the kAddSucceed toast and finishes ScanResultActivity.
 */
package com.evmevio.securityad.ui.control.devices;

import android.widget.Toast;

import com.evmevio.securityad.R;

final class AddSucceedNotifier
    implements Runnable
{

    AddSucceedNotifier(AddDeviceTask2 adddevicetask2)
    {
        task = adddevicetask2;
    }

    public final void run()
    {
        task.activity.progressDialog.dismiss();
        Toast toast = Toast.makeText(task.activity, task.activity.getResources().getString(R.string.kAddSucceed), android.widget.Toast.LENGTH_SHORT);
        toast.setGravity(17, 0, 0);
        toast.show();
        task.activity.finish();
    }

    final AddDeviceTask2 task;
}
