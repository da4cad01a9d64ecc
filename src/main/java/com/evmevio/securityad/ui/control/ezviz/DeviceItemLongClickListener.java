/*
 * On a long press, shows a confirm-delete prompt whose confirm button passes the pressed position
 * to DeleteConfirmListener. Cancel only closes the prompt.
 */
package com.evmevio.securityad.ui.control.ezviz;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.evmevio.securityad.R;

final class DeviceItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final EzvizDeviceListController controller;


    DeviceItemLongClickListener(EzvizDeviceListController ezvizdevicelistcontroller) {
        controller = ezvizdevicelistcontroller;
    }

    public final boolean onItemLongClick(AdapterView<?> adapterview, View view,
                                         int i, long l) {
        AlertDialog.Builder builder = new AlertDialog.Builder(controller.context);
        builder.setTitle(R.string.kPrompt).
                setMessage(controller.context.getResources().getString(R.string.kConformDelete) + "?").
                setPositiveButton(R.string.kConfirm,
                new DeleteConfirmListener(controller, i)).
                setNegativeButton(R.string.kCancel, null)
                .show();
        // Returning true consumes the long press, so the list does not also deliver an item click
        // that would open the info screen.
        return true;
    }
}
