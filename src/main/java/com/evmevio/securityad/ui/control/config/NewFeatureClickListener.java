/*
 * Starts NewFeatureActivity from the about screen when clicked, using an explicit intent built
 * with the held AboutActivity as context.
 */
package com.evmevio.securityad.ui.control.config;

import android.content.Intent;
import android.view.View;

final class NewFeatureClickListener implements View.OnClickListener  {

    final AboutActivity activity;

    NewFeatureClickListener(AboutActivity aboutActivity)
    {
        this.activity = aboutActivity;
    }

    @Override
    public final void onClick(View v) {
    	 Intent intent = new Intent(activity, NewFeatureActivity.class);
    	 activity.startActivity(intent);
    }
}
