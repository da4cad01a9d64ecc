/*
 * Dialog button handler on the add-device screen whose click does nothing, so pressing the button
 * simply lets the dialog close as usual.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {

    final EZVIZAddDeviceActivity activity;


    NoOpClickListener2(EZVIZAddDeviceActivity eZVIZAddDeviceActivity) {
        activity = eZVIZAddDeviceActivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
