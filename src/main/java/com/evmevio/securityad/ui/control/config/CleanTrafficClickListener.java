/*
 * On click, shows a dialog on the held DataStatisticsActivity asking the user to confirm clearing
 * traffic data. Only the confirm button does any work, through CleanTrafficConfirmListener; cancel
 * has no listener and just closes the dialog.
 */
package com.evmevio.securityad.ui.control.config;

import android.app.AlertDialog;
import android.view.View;

import com.evmevio.securityad.R;

final class CleanTrafficClickListener implements View.OnClickListener  {

    final DataStatisticsActivity activity;

    CleanTrafficClickListener(DataStatisticsActivity dataStatisticsActivity)
    {
        this.activity = dataStatisticsActivity;
    }

    @Override
    public final void onClick(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.kPrompt));
        // The message is the localized clean-traffic text with a question mark appended.
        builder.setMessage(activity.getResources().getString(R.string.kCleanTrafficData) + "?");
        builder.setPositiveButton(R.string.kConfirm, new CleanTrafficConfirmListener(this));
        builder.setNegativeButton(R.string.kCancel, null);
        builder.create();
        builder.show();
    }
}
