/*
 * Long-pressing a saved Wi-Fi entry in the list asks for delete confirmation. The adapter row id
 * of the pressed item goes to DeleteWifiConfirmListener, which does the deletion.
 */
package com.evmevio.securityad.ui.control.config;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.evmevio.securityad.R;

final class WifiItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final WiFiQRGenrateActivity activity;

    WifiItemLongClickListener(WiFiQRGenrateActivity wiFiQRGenrateActivity)
    {
        this.activity = wiFiQRGenrateActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View v, int position, long id)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.kPrompt));
        builder.setMessage(activity.getResources().getString(R.string.kConformDelete));
        builder.setPositiveButton(R.string.kConfirm, new DeleteWifiConfirmListener(this, id));
        builder.setNegativeButton(R.string.kCancel, null);
        builder.create();
        builder.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
