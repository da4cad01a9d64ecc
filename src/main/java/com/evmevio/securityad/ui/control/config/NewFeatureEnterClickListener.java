/*
 * Leaves the new-feature guide on a click. If the guide was opened during loading, it first starts
 * RootActivity and forwards the cloud-message flag, which defaults to false. In every case it then
 * finishes the guide activity.
 */
package com.evmevio.securityad.ui.control.config;

import android.content.Intent;
import android.view.View;

import com.evmevio.securityad.ui.control.main.RootActivity;

final class NewFeatureEnterClickListener implements View.OnClickListener {
  final NewFeatureActivity activity;

  NewFeatureEnterClickListener(NewFeatureActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (activity.isFromLoading) {
      Intent intent = new Intent();
      intent.setClass(activity, RootActivity.class);
      // A start from a notification goes on to the alarm list.
      intent.putExtra("IS_FROM_CLOUDMESSAGE", activity.getIntent().getBooleanExtra("IS_FROM_CLOUDMESSAGE", false));
      activity.startActivity(intent);
    }
    activity.finish();
  }
}
