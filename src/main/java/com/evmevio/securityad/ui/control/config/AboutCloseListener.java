/*
 * Closes the about screen when the view it is attached to is clicked, by finishing the
 * AboutActivity it holds.
 */
package com.evmevio.securityad.ui.control.config;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener  {

    final AboutActivity activity;

    AboutCloseListener(AboutActivity aboutActivity)
    {
        this.activity = aboutActivity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }
}
