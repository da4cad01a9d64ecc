/*
 * Opens DataStatisticsActivity from the local config fragment, building the explicit intent
 * against the fragment's root activity and starting it through the fragment.
 */
package com.evmevio.securityad.ui.control.config;

import android.content.Intent;
import android.view.View;

final class StatisticsClickListener implements View.OnClickListener  {

    final LocalConfigFragment fragment;

    StatisticsClickListener(LocalConfigFragment localConfigFragment)
    {
        this.fragment = localConfigFragment;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent();
		intent.setClass(fragment.getRootActivity(), DataStatisticsActivity.class);
		fragment.startActivity(intent);
    }
}
