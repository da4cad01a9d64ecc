/*
 * Closes the data statistics screen by finishing the held DataStatisticsActivity when the view it
 * is attached to is clicked.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;

final class StatisticsFinishListener implements View.OnClickListener  {

    final DataStatisticsActivity activity;

    StatisticsFinishListener(DataStatisticsActivity dataStatisticsActivity)
    {
        this.activity = dataStatisticsActivity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }
}
