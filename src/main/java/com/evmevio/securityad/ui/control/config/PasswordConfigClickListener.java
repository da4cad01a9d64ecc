/*
 * Opens PasswordConfigActivity from the local config fragment. The intent's class is resolved
 * against the fragment's root activity, and the fragment itself starts the activity.
 */
package com.evmevio.securityad.ui.control.config;

import android.content.Intent;
import android.view.View;

final class PasswordConfigClickListener implements View.OnClickListener  {

    final LocalConfigFragment fragment;

    PasswordConfigClickListener(LocalConfigFragment localConfigFragment)
    {
        this.fragment = localConfigFragment;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent();
		intent.setClass(fragment.getRootActivity(), PasswordConfigActivity.class);
		fragment.startActivity(intent);
    }
}
